/*
 * Lists the circle posts the user has joined, and a tap on a row opens that post's detail screen.
 * The fetch runs in onResume, not initData, so the list reloads each time the screen returns to
 * the foreground. Each successful reply clears the shared data list before refilling it and then
 * notifies the JoinAdapter built on that same list.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.bean.CircleInfoList;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.CircleDetailActivity;
import com.galmerel.chow.module.me.adapter.JoinAdapter;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 参与
 */

public class JoinCircleActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    private JoinAdapter adapter;

    private List<CircleInfo> data = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Because the fetch runs on each resume, coming back from CircleDetailActivity reloads the
        // list.
        getMyAttendRecord();
    }

    /**
     * Left empty because loading happens in onResume.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle bundle) {
        mToolbar.setTitle("我的围观");
        mToolbar.setLeftFinish();
        rvView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new JoinAdapter(data, this);
        // Inflated against the RecyclerView's parent for layout params only, then added as a
        // footer, so it never shifts item positions.
        View headView = getLayoutInflater().inflate(R.layout.head_view, (ViewGroup) rvView.getParent(), false);
        adapter.addFooterView(headView);
        rvView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到圈子详情
                CircleInfo circleInfo = data.get(position);
                // position indexes data directly, which holds because the only extra view is the
                // footer.
                CircleDetailActivity.startActivity(mContext, circleInfo);
            }
        });
    }

    private void getMyAttendRecord() {
        PageParameter params = new PageParameter();
        params.offset = 0;
        // One request for up to 1000 records from offset 0, with no paging beyond that.
        params.limit = 1000;

        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .getMyAttendRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<CircleInfoList>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<CircleInfoList> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            // If circleInfos is null, the previous list stays on screen.
                            if (result.result.circleInfos != null) {
                                // Clearing before addAll matters because this runs on every
                                // resume; without it each return would append another copy of the
                                // same records.
                                data.clear();
                                data.addAll(result.result.circleInfos);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            tip("获取失败，请重试");
                        }
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_join_circle;
    }
}

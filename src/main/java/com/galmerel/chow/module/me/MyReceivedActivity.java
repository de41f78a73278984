/*
 * Lists the tasks the current user has accepted and opens ReceiveTaskDetailActivity for a tapped
 * row. getMyAccept() runs from initData and requests up to 1000 items on the io scheduler. On the
 * main thread it appends them to the list the adapter was built with. Unlike the publish screen,
 * this one has no pull-to-refresh and no notification observer.
 */
package com.galmerel.chow.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ReceiveTaskDetailActivity;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.bean.UserAcceptInfo;
import com.galmerel.chow.bean.UserAcceptInfoList;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.adapter.MyReceivedAdapter;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyReceivedActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;

    /**
     * Passed to the adapter at construction, so rows change only by editing this list in place and
     * then calling notifyDataSetChanged.
     */
    private List<UserAcceptInfo> data = new ArrayList<>();
    private MyReceivedAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_received;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("我的接收");
        mToolbar.setRightText("清除");
        mToolbar.setLeftFinish();
        rvView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MyReceivedAdapter(data, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The id goes under key TaskId, which ReceiveTaskDetailActivity must read; an
                // explicit Intent with extras is used here instead of the base launch helper.
                bundle.putInt("TaskId", data.get(position).taskId);
                Intent intent = new Intent(mContext, ReceiveTaskDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getMyAccept();
    }

    @OnClick(R.id.lt_main_title_right)
    void click(View v) {
        switch (v.getId()) {
            case R.id.lt_main_title_right:
                break;
        }
    }

    void getMyAccept() {
        PageParameter pageParameter = new PageParameter();
        pageParameter.offset = 0;
        pageParameter.limit = 1000;
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .getMyAccept(pageParameter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<UserAcceptInfoList>>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the tip; the error path leaves data unchanged.
                        super.onError(e);
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<UserAcceptInfoList> userAcceptInfoListChowResult) {
                        Logger.e(userAcceptInfoListChowResult.innerMessage);
                        if (userAcceptInfoListChowResult.code == 0) {
                            // A null list on success only shows a tip; existing rows stay on
                            // screen.
                            if (userAcceptInfoListChowResult.result.userAcceptInfos == null){
                                tip("当前无接收");
                                return;
                            }
                            // Results are appended to whatever data holds; from the single
                            // initData call the list starts empty, so it ends up holding exactly
                            // the returned items.
                            data.addAll(userAcceptInfoListChowResult.result.userAcceptInfos);
                            adapter.notifyDataSetChanged();
                        } else {
                            tip(userAcceptInfoListChowResult.message);
                        }
                    }
                });
    }
}

/*
 * Shows a pull-to-refresh list of ranking entries fetched for the device's current location.
 * initView sets up the toolbar, a vertical RecyclerView over the data list and the refresh
 * listener. initData and every swipe both call getRankNearby, which sends the latitude and
 * longitude and, on a successful reply, refills the list and notifies the adapter. Every reply or
 * failure stops the spinner. A tip is shown when the request fails, when the server reports an
 * error or when the ranking comes back empty.
 */
package com.galmerel.chow.module.circle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.LocationInfo;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.RankInfo;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.adapter.FamousAdapter;
import com.galmerel.chow.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 江湖: the ranking of the people around the current location. FamousAdapter ranks rows by their
 * position, so the list has no header.
 */
public class JiangHuActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;

    /**
     * Filled in place and never reassigned: the adapter is built from this same instance in
     * initView, so the callback refills it with clear and addAll. A response that arrives before
     * initView has run would find no adapter.
     */
    private List<RankInfo> data = new ArrayList<>();
    private FamousAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jiang_hu;
    }

    @Override
    protected void initData() {
        getRankNearby();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle(getString(R.string.ganghood));
        mToolbar.setLeftFinish();
        rvView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new FamousAdapter(data);
        rvView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        getRankNearby();
    }

    private void getRankNearby() {
        // Read on each call, so a refresh uses whatever position the application holds at that
        // moment.
        LocationInfo locationInfo = BaseApplication.get().getLocationInfo();
        HttpManager.getInstance().execute(HttpManager.getInstance().getService()
                        .getRankNearby(new PositionParameter(locationInfo.latitude, locationInfo.longitude)),
                new MySubscriber<ChowResult<List<RankInfo>>>() {
                    @Override
                    public void onError(Throwable e) {
                        refreshFinish();
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<List<RankInfo>> result) {
                        // Stopped before the code is checked, so the spinner ends on every reply,
                        // successful or not.
                        refreshFinish();
                        if (result.code == 0) {
                            data.clear();
                            // A null result counts as an empty ranking: the list stays cleared and
                            // the 附近暂无排行 tip below is shown.
                            if (result.result != null) {
                                data.addAll(result.result);
                            }
                            adapter.notifyDataSetChanged();
                            if (data.size() == 0) {
                                tip("附近暂无排行");
                            }
                        } else {
                            // On a nonzero code the rows already shown are kept and only the
                            // server's message is shown.
                            tip(result.message);
                        }
                    }
                });
    }

    private void refreshFinish() {
        refreshLayout.setRefreshing(false);
    }
}

/*
 * Shows the reward ranking as a pull-to-refresh list. initView builds the list over data, and both
 * initData and each swipe call getSubscribeAmountRank. That method takes no parameters and, on a
 * zero code, replaces the rows. The spinner ends on every reply or failure, and the user gets a
 * tip when the request fails, the server reports an error or the ranking is empty.
 */
package com.galmerel.chow.module.circle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.RewardBean;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.adapter.RewardListAdapter;
import com.galmerel.chow.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏榜: the ranking by rewards received. RewardListAdapter ranks rows by their position, so the
 * list has no header.
 */
public class RewardListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;

    /**
     * Never reassigned; the adapter is created over this instance, so refreshes clear and refill
     * it rather than replace it.
     */
    private List<RewardBean> data = new ArrayList<>();
    private RewardListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reward_list;
    }

    @Override
    protected void initData() {
        getSubscribeAmountRank();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("打赏榜");
        mToolbar.setLeftFinish();
        rvView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RewardListAdapter(data);
        rvView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        getSubscribeAmountRank();
    }

    private void getSubscribeAmountRank() {
        HttpManager.getInstance().execute(HttpManager.getInstance().getService().getSubscribeAmountRank(),
                new MySubscriber<ChowResult<List<RewardBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        refreshFinish();
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<List<RewardBean>> result) {
                        // Runs before the code check, so the refresh indicator stops for error
                        // replies too.
                        refreshFinish();
                        if (result.code == 0) {
                            data.clear();
                            // A null payload leaves the list empty, which then triggers the 暂无打赏排行
                            // tip.
                            if (result.result != null) {
                                data.addAll(result.result);
                            }
                            adapter.notifyDataSetChanged();
                            if (data.size() == 0) {
                                tip("暂无打赏排行");
                            }
                        } else {
                            // Existing rows stay on screen when the server answers with a nonzero
                            // code.
                            tip(result.message);
                        }
                    }
                });
    }

    private void refreshFinish() {
        refreshLayout.setRefreshing(false);
    }
}

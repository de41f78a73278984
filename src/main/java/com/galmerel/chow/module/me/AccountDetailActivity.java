/*
 * Shows the account detail list in a RecyclerView and reloads it on pull-to-refresh. initView sets
 * up the toolbar, the refresh listener and an adapter over mDatas, then starts the first load.
 * Both that load and onRefresh go through getData, which sends one page request through
 * HttpManager.execute. A code 0 response with a non-null result replaces the contents of mDatas
 * and notifies the adapter; other codes show the server message, errors show a retry tip, and any
 * response or error stops the refresh spinner.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.AccountDetail;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.adapter.AccountDetailAdapter;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * com.galmerel.chow.module.me.AccountDetailActivity
 */

public class AccountDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;

    /**
     * Passed to the adapter when it is created; getData only clears and refills this list and
     * never reassigns it.
     */
    private List<AccountDetail> mDatas = new ArrayList<>();
    private AccountDetailAdapter adapter;

    @BindView(R.id.rv_view)
    RecyclerView mRecyclerView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("明细");
        mToolbar.setLeftFinish();

        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new AccountDetailAdapter(mDatas);
        mRecyclerView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_detail;
    }

    private void getData(){
        PageParameter parameter = new PageParameter();
        // Asks for up to 10000 entries from offset 0 in a single request; no further pages are
        // requested.
        parameter.offset = 0;
        parameter.limit = 10000;
        HttpManager
                .getInstance()
                .execute(HttpManager.getInstance().getService().getAccountDetail(parameter),
                        new MySubscriber<ChowResult<List<AccountDetail>>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                tip("获取失败，请重试");
                                refreshFinish();
                            }
                            @Override
                            public void onNext (ChowResult<List<AccountDetail>> result) {
                                refreshFinish();
                                if(result.code==0){
                                    // A code 0 response with a null result leaves the current list
                                    // unchanged.
                                    if(result.result!=null) {
                                        mDatas.clear();
                                        mDatas.addAll(result.result);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                             else{
                                    tip(result.message);
                                }
                            }
                        });
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on explicitly, then fetches again; refreshFinish turns it off when the
        // response or error arrives.
        refreshLayout.setRefreshing(true);
        getData();
    }

    void refreshFinish(){
        // Posted through UIUtils.runInMainThread so the spinner changes on the main thread,
        // whichever thread the callback runs on.
        UIUtils.runInMainThread(new Runnable() {
            @Override public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

    }

}

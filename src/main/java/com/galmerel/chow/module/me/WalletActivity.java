/*
 * Shows the wallet balance fetched from the server and links to recharge, withdraw, two purchase
 * screens and an account detail screen. The balance is loaded in initData, again on
 * pull-to-refresh, and again whenever NotificationUtil posts a recharge notification. The activity
 * observes those notifications from initView until onDestroy. Both onNext and onError turn the
 * refresh spinner off. The balance label's text is what the action screens receive as their
 * "balance" argument.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;

import java.math.BigDecimal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NotificationUtil.NotificationCenterDelegate {


    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void initData() {
        getMyWallet();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Added in initView and removed in onDestroy with the same id, so the observer is
        // registered only for the activity's lifetime.
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.recharge);
        refreshLayout.setOnRefreshListener(this);
        mToolbar.setTitle("我的钱包");
        mToolbar.setLeftFinish();
        mToolbar.setRightText("明细");
    }

    /**
     * Each money action passes the label's current text as "balance"; before the first reply
     * arrives, that is whatever text the layout holds.
     */
    @OnClick({R.id.tv_recharge, R.id.tv_withdraw, R.id.ll_buy, R.id.ll_extras, R.id.lt_main_title_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                Bundle rechargeBundle = new Bundle();
                rechargeBundle.putString("balance", tvBalance.getText().toString());
                launch(RechargeActivity.class, rechargeBundle);
                break;
            case R.id.tv_withdraw:
                Bundle withdrawBundle = new Bundle();
                withdrawBundle.putString("balance", tvBalance.getText().toString());
                launch(AliWithdrawActivity.class, withdrawBundle);
                break;
            case R.id.ll_buy:
                Bundle buyBundle = new Bundle();
                // BuyActivity opens with isExtra false from ll_buy and true from ll_extras;
                // otherwise both launches are the same.
                buyBundle.putBoolean("isExtra", false);
                buyBundle.putString("balance", tvBalance.getText().toString());
                launch(BuyActivity.class, buyBundle);
                break;
            case R.id.ll_extras:
                Bundle extrasBundle = new Bundle();
                extrasBundle.putBoolean("isExtra", true);
                extrasBundle.putString("balance", tvBalance.getText().toString());
                launch(BuyActivity.class, extrasBundle);
                break;
            case R.id.lt_main_title_right:
                launch(AccountDetailActivity.class);
                break;
        }
    }

    void getMyWallet() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .getMyWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<BigDecimal>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Keeps MySubscriber's own error handling, then stops the spinner so a
                        // failed load does not leave it spinning.
                        super.onError(e);
                        refreshFinish();
                    }

                    @Override
                    public void onNext(ChowResult<BigDecimal> result) {
                        // The spinner is stopped before the code check so that failure replies
                        // also end it; a non-zero code keeps the old balance.
                        refreshFinish();
                        if (result.code == 0) {
                            // Prints BigDecimal.toString, so scale is kept, e.g. 12.50 shows as
                            // "12.50"; a null result shows "null".
                            tvBalance.setText(String.format("%s", result.result));
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Turning the spinner on here means refreshes triggered by a notification show it too, not
        // just swipes.
        refreshLayout.setRefreshing(true);
        getMyWallet();
    }

    void refreshFinish() {
        // Going through runInMainThread lets this be called from any thread, since the view must
        // be touched on the main thread.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no later recharge notification reaches this
        // activity.
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.recharge);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Only the recharge id is handled, and it reloads through onRefresh so the spinner shows
        // during the request.
        if (id == NotificationUtil.recharge){
            onRefresh();
        }
    }
}

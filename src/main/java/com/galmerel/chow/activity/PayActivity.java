/*
 * Confirms payment for a task on its own screen. Tapping tv_pay opens the pay password dialog, and
 * the entered password is hashed and sent with taskId. On success it notifies myPublishRefresh
 * listeners, reports RESULT_OK to the caller and closes.
 */
package com.galmerel.chow.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.common.dialog.PayPasswordDialog;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.WalletActivity;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

/**
 * 类的描述: 支付
 */

public class PayActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    /**
     * The task to pay, taken from the caller's extras; getInt returns 0 when the key is absent.
     */
    private int taskId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        // Reads the lowercase "taskId" key.
        taskId = getIntent().getExtras().getInt("taskId");
    }

    /**
     * Click target bound to tv_pay; it only opens the dialog.
     */
    @OnClick(R.id.tv_pay)
    void pay(){
        payTask();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("支付");
        mToolbar.setLeftFinish();
    }

    /**
     * Asks for the pay password, as MyPublishTaskDetailActivity does, and pays the task with it.
     * Code 0 reports RESULT_OK and closes the screen; code 300002 (balance too low) shows the
     * server message and opens WalletActivity after 2000 ms.
     */
    void payTask(){
        // Unlike the detail screen, this dialog gets no "money" argument.
        PayPasswordDialog payPasswordDialog = new PayPasswordDialog();
        payPasswordDialog.setOnPasswordListener(new PayPasswordDialog.OnPasswordListener() {
            @Override
            public void onPassword(String psd) {
                payTask(MD5Util.getPayPassword(psd));
            }
        });
        payPasswordDialog.show(getSupportFragmentManager(), "PayPasswordDialog");
    }

    /**
     * Overload that takes the already hashed password. Its result handling differs from
     * MyPublishTaskDetailActivity.pay only on success, where this screen finishes instead of
     * reloading.
     */
    private void payTask(String psd) {
        HttpManager.getInstance().execute(HttpManager.getInstance().getService().payTask(taskId, psd), new MySubscriber<ChowResult<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tip("支付失败，请重试");
            }

            @Override
            public void onNext(ChowResult<Boolean> result) {
                Logger.e(result.innerMessage);
                if (result.code == 0) {
                    tip("支付成功");
                    // Posted before finishing, so screens listening for myPublishRefresh can
                    // reload.
                    NotificationUtil.getInstance().postNotificationName(NotificationUtil.myPublishRefresh);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tip(result.message);
                    if (result.code == 300002) {
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launch(WalletActivity.class);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }
}

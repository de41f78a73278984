package com.galmerel.chow.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.widget.CustomToolbar;

/**
 * 类的描述: 支付
 */

public class PayActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    private int taskId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        // Reads the lowercase "taskId" key. getExtras() returns null when the Intent carries no
        // extras.
        taskId = getIntent().getExtras().getInt("taskId");
    }

    @OnClick(R.id.tv_pay)
    void pay(){
        payTask();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("支付");
        mToolbar.setLeftFinish();
    }

    void payTask(){

    }
}

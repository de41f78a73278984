/*
 * Shows the system-message screen with a toolbar whose left action finishes the activity. Tapping
 * the ll_notice row opens NoticeDetailActivity; initData is empty, so no data is loaded.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.module.NoticeDetailActivity;
import com.galmerel.chow.widget.CustomToolbar;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("系统消息");
        mToolbar.setLeftFinish();
        // ll_notice is looked up with findViewById rather than bound, and a plain listener is
        // used, so repeated taps are not debounced.
        findViewById(R.id.ll_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDetailActivity.startActivity(mContext);
            }
        });
    }
}

/*
 * Displays a single notice screen: startActivity opens it with no extras, the base class takes the
 * layout from getLayoutResId, and initView titles the toolbar, lets its left button close the
 * screen and fills the content view.
 */
package com.galmerel.chow.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.widget.CustomToolbar;

public class NoticeDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_author)
    TextView tvAuthor;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("消息详情");
        mToolbar.setLeftFinish();
        // The text comes from a string resource, not from the Intent, so every launch shows the
        // same notice.
        tvContent.setText(getResources().getString(R.string.first_notice));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice_detail;
    }
}

/*
 * About screen that sets the toolbar title and back action, fills the version text from this app's
 * PackageInfo, and opens ProtocolActivity when the protocols entry is tapped. getVersionName reads
 * versionName from getPackageInfo, which asks PackageManager for this package and returns null
 * when the package is not found.
 */
package com.galmerel.chow.module.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.widget.CustomToolbar;

/**
 * com.galmerel.chow.module.me.AboutActivity
 */

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;

    /**
     * Bound to tv_protocols by AboutActivity_ViewBinding through a debouncing listener.
     */
    @OnClick(R.id.tv_protocols)
    void click(){
        launch(ProtocolActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("关于我们");
        mToolbar.setLeftFinish();
        tvVersion.setText(getVersionName());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    public String getVersionName()
    {
        PackageInfo packageInfo = getPackageInfo();
        if(packageInfo!=null)
        return packageInfo.versionName;
        return packageInfo.versionName;
    }

    public PackageInfo getPackageInfo(){
        PackageManager packageManager = getPackageManager();
        // package info of this app, without extra flags
        try {
            return packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException becomes a null result instead of being rethrown.
            return null;
        }

    }
}

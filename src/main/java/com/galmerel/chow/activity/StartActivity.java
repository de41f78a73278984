/*
 * Entry screen offering register and login. It goes full screen, adds itself to BaseApplication's
 * login-finish list, and opens the matching activity for whichever of the two buttons is tapped.
 */
package com.galmerel.chow.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.module.register.view.RegisterActivity;

public class StartActivity extends BaseActivity {
    @Override
    protected void initData() {
        setFullscreen();
        BaseApplication.addLoginFinish(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @OnClick({R.id.bt_register, R.id.bt_login})
    public void onClick(View view) {
        // Both buttons share this handler, so the view id picks the target; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.bt_login:
                launch(LoginActivity.class);
                break;
            case R.id.bt_register:
                launch(RegisterActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, closes every activity in BaseApplication's main list as
        // well.
        BaseApplication.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_start;
    }
}

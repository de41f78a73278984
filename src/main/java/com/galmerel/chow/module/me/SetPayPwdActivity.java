/*
 * Sets the pay password after a verification-code step. start() passes the code as an extra,
 * initView stores it, and the confirm button runs checkPwd() before setPwd() sends the derived
 * password with the code. On success the cached user in SPUtils is marked as having a pay password
 * and a REFRESH_USERINFO event is posted. This screen then closes, along with any recorded
 * SecurityCodeActivity instance.
 */
package com.galmerel.chow.module.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.activity.SecurityCodeActivity;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.event.MessageEvent;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class SetPayPwdActivity extends BaseActivity {
  @BindView(R.id.toolbar) CustomToolbar mToolbar;
  @BindView(R.id.et_pwd) EditText etPwd;
  @BindView(R.id.et_pwd_again) EditText etPwdAgain;

  private String code;

  /**
   * The caller supplies the verification code, and the server call later sends it with the derived
   * password.
   */
  public static void start(Activity activity, String code) {
    Intent intent = new Intent(activity, SetPayPwdActivity.class);
    intent.putExtra("code", code);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_set_pay_pwd;
  }

  @Override
  protected void initData() {

  }

  @SuppressLint("SetTextI18n") @Override
  protected void initView(Bundle savedInstanceState) {
    mToolbar.setTitle("设置支付密码");
    mToolbar.setLeftFinish();
    this.code = getIntent().getStringExtra("code");
  }

  @OnClick({R.id.bt_confirm}) void click(View view) {
    switch (view.getId()) {
      case R.id.bt_confirm:
        if (!checkPwd()) {
          return;
        }

        setPwd();
        break;
    }
  }

  private boolean checkPwd() {
    if (TextUtils.isEmpty(etPwd.getText().toString())) {
      tip("请输入原密码");
      return false;
    }
    String pwd = etPwd.getText().toString();
    // Exactly six characters are required: "123456" passes, "12345" fails.
    if (pwd.length() != 6) {
      tip("密码必须为六位数字");
      return false;
    }
    String pwdAgain = etPwdAgain.getText().toString();
    // TextUtils.equals compares the contents. The second field is only checked after the first has
    // passed.
    if (!TextUtils.equals(pwd, pwdAgain)) {
      tip("新密码输入不一致");
      return false;
    }
    return true;
  }

  private void setPwd() {
    String pwd = etPwd.getText().toString();
    // The service gets the output of MD5Util.getPayPassword, not the raw text.
    HttpManager.getInstance().execute(
        HttpManager.getInstance().getService().setPayPassword(MD5Util.getPayPassword(pwd), this.code),
        new MySubscriber<ChowResult<Boolean>>() {
      @Override public void onError(Throwable e) {
        super.onError(e);
        tip("设置失败，请稍后重试");
      }

      @Override public void onNext(ChowResult<Boolean> result) {
        Logger.e(result.innerMessage);
        if (result.code == 0) {
          tip("设置成功");
          UserInfoDTO user =
              GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
          user.setSetPayPassword(true);
          SPUtils.getInstance().putString(SPUtils.USER_INFO, GsonUtil.objectToJson(user));
          EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_USERINFO));
          // A recorded SecurityCodeActivity instance is finished too, so back navigation skips the
          // code screen.
          if (SecurityCodeActivity.instance != null) {
            SecurityCodeActivity.instance.finish();
          }
          finish();
        } else {
          tip(result.message);
        }
      }
    });
  }
}

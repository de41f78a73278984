/*
 * Sets a new payment password. The caller passes a verification code through start(), and initView
 * keeps it. The confirm button runs checkPwd() and then changePwd(), which sends the code with the
 * hashed password. On success the cached profile is marked as having a pay password, a
 * REFRESH_USERINFO event is posted, and both the SecurityCodeActivity instance, if any, and this
 * screen are closed.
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

public class ChangePayPwdActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  CustomToolbar mToolbar;

  @BindView(R.id.et_new_pwd) EditText etNewPwd;
  @BindView(R.id.et_new_pwd_again) EditText etNewPwdAgain;

  private String code;

  /**
   * The "code" extra is read back in initView; opening this screen any other way leaves code null.
   */
  public static void start(Activity activity, String code) {
    Intent intent = new Intent(activity, ChangePayPwdActivity.class);
    intent.putExtra("code", code);
    activity.startActivity(intent);
  }

  @Override
  protected void initData() {

  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void initView(Bundle savedInstanceState) {
    mToolbar.setTitle("修改支付密码");
    mToolbar.setLeftFinish();

    code = getIntent().getStringExtra("code");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_change_pay_pwd;
  }

  @OnClick(R.id.bt_confirm)
  void click(View view) {
    if (view.getId() == R.id.bt_confirm) {
      if (!checkPwd()) {
        return;
      }
      changePwd();
    }
  }

  /**
   * 检查密码长度及两次输入是否一致
   */
  private boolean checkPwd() {
    String pwd = etNewPwd.getText().toString();
    // Only length and equality are checked: "12345" is rejected, while "123456" typed twice
    // passes.
    if (pwd.length() < 6) {
      tip("密码必须大于等于六位");
      return false;
    } else if (!TextUtils.equals(pwd, etNewPwdAgain.getText().toString())) {
      tip("新密码输入不一致");
      return false;
    }
    return true;
  }

  /**
   * 修改支付密码
   */
  private void changePwd() {
    final String newPwd = etNewPwd.getText().toString();
    // The new password is sent only after MD5Util.getPayPassword hashes it, together with the code
    // taken from start().
    HttpManager.getInstance().execute(HttpManager.getInstance().getService().resetPayPassword(code, MD5Util.getPayPassword(newPwd)),
            new MySubscriber<ChowResult<Boolean>>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                tip("修改失败，请稍后重试");
              }

              @Override
              public void onNext(ChowResult<Boolean> booleanChowResult) {
                Logger.e(booleanChowResult.innerMessage);
                if (booleanChowResult.code == 0) {
                  tip("修改成功");
                  // The cached profile is read, changed and written back, so screens that read
                  // SPUtils.USER_INFO see the new flag.
                  UserInfoDTO user = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
                  user.setSetPayPassword(true);
                  SPUtils.getInstance().putString(SPUtils.USER_INFO, GsonUtil.objectToJson(user));
                  EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_USERINFO));
                  // Closes the verification screen through its static instance field, so going
                  // back does not return to it.
                  if (SecurityCodeActivity.instance != null) {
                    SecurityCodeActivity.instance.finish();
                  }
                  finish();
                } else {
                  tip(booleanChowResult.message);
                }
              }
            });
  }

}

/*
 * Covers the security screen's login and pay passwords by driving the screens as a user, then
 * asking the server through a second client. A login-password change must finish every open
 * screen, clear the stored token and open login, where only the new password works. Mismatched
 * input, a wrong old password and an offline request must each leave the password unchanged.
 * Setting and resetting the pay password both pass an SMS-code step whose code is read from the
 * server, and payWith shows which pay password the server now accepts.
 */
package com.galmerel.chow.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.SecurityCodeActivity;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Me → settings → 安全管理: the login password and the pay password. */
public class SecurityTest extends SettingsScreens {
    private static final String PHONE = "13800000011";

    @Test
    public void changedLoginPasswordSendsToLoginAndLogsIn() {
        account(PHONE, "secret1");
        MainActivity main = loginAs(PHONE, "secret1");
        SecuritySettingActivity security = openSecurity(main, PHONE);
        tap(security, R.id.ll_pwd);
        ChangePwdActivity change = next(ChangePwdActivity.class);
        type(change, R.id.et_old_pwd, "secret1");
        type(change, R.id.et_new_pwd, "secret2");
        type(change, R.id.et_new_pwd_again, "secret2");
        tap(change, R.id.bt_confirm);

        LoginActivity login = next(LoginActivity.class);
        // A successful change finishes the whole stack, the main screen included.
        assertTrue(main.isFinishing() && security.isFinishing() && change.isFinishing());
        // The saved token is emptied, so the app is signed out locally as well as sent to login.
        assertEquals("", SPUtils.getInstance().getString(SPUtils.LOGIN_TOKEN));
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "secret2");
        tap(login, R.id.bt_login);
        next(MainActivity.class);
        // The server now refuses the old password.
        assertFalse(canLogIn(PHONE, "secret1"));
    }

    @Test
    public void wrongOldOrMismatchedNewPasswordShowsTipAndKeepsPassword() {
        account(PHONE, "secret1");
        SecuritySettingActivity security = openSecurity(loginAs(PHONE, "secret1"), PHONE);
        tap(security, R.id.ll_pwd);
        ChangePwdActivity change = next(ChangePwdActivity.class);

        type(change, R.id.et_old_pwd, "secret1");
        type(change, R.id.et_new_pwd, "secret2");
        type(change, R.id.et_new_pwd_again, "secret3");
        tap(change, R.id.bt_confirm);
        // Failures are checked in turn on one screen, and earlier fields keep their text, so each
        // step retypes only the field it changes; the new password stays secret2 throughout.
        waitForToast("新密码输入不一致");

        type(change, R.id.et_old_pwd, "wrong11");
        type(change, R.id.et_new_pwd_again, "secret2");
        tap(change, R.id.bt_confirm);
        waitForToast("原密码错误");
        type(change, R.id.et_old_pwd, "secret1");
        offline();
        // With the old password correct again, only offline stands between this request and
        // success.
        tap(change, R.id.bt_confirm);
        waitForToast("修改失败");

        // No failure started a screen, and the server still holds the old password.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(change.isFinishing());
        assertTrue(canLogIn(PHONE, "secret1"));
        assertFalse(canLogIn(PHONE, "secret2"));
    }

    @Test
    public void setPayPasswordIsHeldByServerAndSecurityThenOffersReset() {
        account(PHONE, "secret1");
        SecuritySettingActivity security = openSecurity(loginAs(PHONE, "secret1"), PHONE);
        assertEquals("设置支付密码", text(security, R.id.tv_type));
        tap(security, R.id.ll_set_pay_pwd);
        SecurityCodeActivity code = next(SecurityCodeActivity.class);
        assertEquals("设置支付密码", text(code, R.id.tv_tip));
        SetPayPwdActivity set = enterCode(code, PHONE, SetPayPwdActivity.class);
        type(set, R.id.et_pwd, "246810");
        type(set, R.id.et_pwd_again, "246810");
        tap(set, R.id.bt_confirm);

        waitForToast("设置成功");
        assertTrue(set.isFinishing() && code.isFinishing());
        // Once a pay password exists, the security screen offers 重置 instead of 设置.
        assertEquals("重置支付密码", text(security, R.id.tv_type));
        assertPays(PHONE, "secret1", "246810");
    }

    @Test
    public void payPasswordNeedsFourDigitCodeSixDigitsTwiceAndTheServersCode() {
        account(PHONE, "secret1");
        SecuritySettingActivity security = openSecurity(loginAs(PHONE, "secret1"), PHONE);
        tap(security, R.id.ll_set_pay_pwd);
        SecurityCodeActivity code = next(SecurityCodeActivity.class);
        tap(code, R.id.get_enter_code);
        waitUntil("an SMS code", () -> server().lastVerifyCode(PHONE) != null);
        String sent = server().lastVerifyCode(PHONE);
        type(code, R.id.et_enter_code, sent.substring(0, 3));
        // Three of the four digits leave confirm not clickable.
        assertFalse(code.findViewById(R.id.bt_confirm).isClickable());
        // A well-formed but wrong code: the server's code plus one, wrapped to four digits, so
        // 9999 gives 0000 and 0042 gives 0043. The app lets it through, and only the server
        // rejects it at the final step.
        type(code, R.id.et_enter_code, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        tap(code, R.id.bt_confirm);
        SetPayPwdActivity set = next(SetPayPwdActivity.class);

        // The two entries match, so they fail only on length: five digits against the required
        // six.
        type(set, R.id.et_pwd, "24681");
        type(set, R.id.et_pwd_again, "24681");
        tap(set, R.id.bt_confirm);
        waitForToast("密码必须为六位数字");
        type(set, R.id.et_pwd, "246810");
        type(set, R.id.et_pwd_again, "246811");
        tap(set, R.id.bt_confirm);
        waitForToast("新密码输入不一致");
        type(set, R.id.et_pwd_again, "246810");
        tap(set, R.id.bt_confirm);
        waitForToast("验证码错误或已过期");

        assertFalse(set.isFinishing());
        assertEquals("设置支付密码", text(security, R.id.tv_type));
        // Nothing was saved on the server: the purchase is refused for lack of a pay password, not
        // for a wrong one.
        JsonObject reply = payWith(PHONE, "secret1", "246810");
        assertEquals("请先设置支付密码", reply.get("message").getAsString());
    }

    @Test
    public void resetPayPasswordIsTheOneThatPaysAfterwards() {
        account(PHONE, "secret1");
        // The pay password exists before the app opens, so the screens take the reset path.
        setPayPassword(PHONE, "secret1", "111111");
        SecuritySettingActivity security = openSecurity(loginAs(PHONE, "secret1"), PHONE);
        assertEquals("重置支付密码", text(security, R.id.tv_type));
        tap(security, R.id.ll_set_pay_pwd);
        SecurityCodeActivity code = next(SecurityCodeActivity.class);
        assertEquals("重置支付密码", text(code, R.id.tv_tip));
        // The reset path leads to ChangePayPwdActivity, which asks only for the new password twice
        // and not for the old one.
        ChangePayPwdActivity change = enterCode(code, PHONE, ChangePayPwdActivity.class);
        type(change, R.id.et_new_pwd, "222222");
        type(change, R.id.et_new_pwd_again, "222222");
        tap(change, R.id.bt_confirm);

        waitForToast("修改成功");
        assertTrue(change.isFinishing() && code.isFinishing());
        // The old pay password is now refused, and the new one pays.
        assertEquals("支付密码错误", payWith(PHONE, "secret1", "111111").get("message").getAsString());
        assertPays(PHONE, "secret1", "222222");
    }
}

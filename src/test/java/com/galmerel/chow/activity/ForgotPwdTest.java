/*
 * Drives the forgot-password flow through the real screens, from the start screen to the
 * new-password screen, against this test's backend. Each test first creates the account through
 * the server. The SMS code is read back from the server's record, so no phone is needed. Outcomes
 * are checked both on screen, through toasts and finishing activities, and on the server, where
 * canLogIn logs in directly without any screen.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 忘记密码: Login → ForgotPwdActivity (phone, SMS code) → SetPwdActivity (new password twice). */
public class ForgotPwdTest extends AppTest {
    private static final String PHONE = "15800000031";

    /** A tap as the user makes it: only on a shown, enabled, clickable view. */
    private static void tap(View view) {
        // A tap a real user could not make, on a hidden, disabled or unclickable view, fails here
        // instead of quietly calling the click listener.
        assertTrue(view.isShown() && view.isEnabled() && view.isClickable());
        view.performClick();
        // Running the main looper to idle lets whatever the click posted happen before the next
        // check, such as a started activity or a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in straight at the backend with the password hashed as the app hashes it. A reply code
     * of 0 means the password is accepted.
     */
    private static boolean canLogIn(String phone, String password) {
        return JsonParser.parseString(post("/user/login", "phoneNumber", phone, "password", MD5Util.getPassword(password)))
                .getAsJsonObject().get("code").getAsInt() == 0;
    }

    /** From the start screen to the new-password screen, with the code the server sent. */
    private static SetPwdActivity verifyPhone() {
        click(launch(), R.id.bt_login);
        LoginActivity login = next(LoginActivity.class);
        tap(login.findViewById(R.id.forgot_pwd));
        ForgotPwdActivity forgot = next(ForgotPwdActivity.class);
        type(forgot, R.id.et_username, PHONE);
        tap(forgot.findViewById(R.id.get_enter_code));
        // The server records the code only when the request reaches it, so lastVerifyCode stays
        // null until then.
        waitUntil("the SMS code", () -> server().lastVerifyCode(PHONE) != null);
        // While the code field is still empty, the next button must not be clickable.
        assertFalse(forgot.findViewById(R.id.bt_next).isClickable());
        type(forgot, R.id.et_enter_code, server().lastVerifyCode(PHONE));
        tap(forgot.findViewById(R.id.bt_next));
        return next(SetPwdActivity.class);
    }

    @Test
    public void newPasswordLogsInAndOldNoLonger() {
        account(PHONE, "secret1");
        SetPwdActivity set = verifyPhone();
        type(set, R.id.et_pwd, "secret2");
        type(set, R.id.et_pwd1, "secret2");
        tap(set.findViewById(R.id.bt_next));

        LoginActivity login = next(LoginActivity.class);
        waitForToast("密码重置成功，请重新登录");
        // The new-password screen must close itself rather than stay beneath the login screen.
        assertTrue(set.isFinishing());
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "secret2");
        tap(login.findViewById(R.id.bt_login));
        next(MainActivity.class);
        // The old password is checked at the server, not through the screens.
        assertFalse(canLogIn(PHONE, "secret1"));
    }

    @Test
    public void shortOrMismatchedNewPasswordShowsTipAndKeepsTheOld() {
        account(PHONE, "secret1");
        SetPwdActivity set = verifyPhone();
        // "short" has five characters, one below the minimum of six that the tip names.
        type(set, R.id.et_pwd, "short");
        type(set, R.id.et_pwd1, "short");
        tap(set.findViewById(R.id.bt_next));
        waitForToast("密码必须大于等于六位");
        // Both entries are long enough but differ, so only the mismatch check can stop them.
        type(set, R.id.et_pwd, "secret2");
        type(set, R.id.et_pwd1, "secret3");
        tap(set.findViewById(R.id.bt_next));
        waitForToast("两次密码输入不一致");

        // Neither refusal may move on to another screen or change the password on the server.
        assertFalse(set.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(canLogIn(PHONE, "secret1"));
    }

    @Test
    public void badPhoneOrWrongCodeShowsTipAndStays() {
        account(PHONE, "secret1");
        click(launch(), R.id.bt_login);
        tap(next(LoginActivity.class).findViewById(R.id.forgot_pwd));
        ForgotPwdActivity forgot = next(ForgotPwdActivity.class);
        TextView getCode = forgot.findViewById(R.id.tv_enter_code);
        String label = getCode.getText().toString();
        // Ten digits, one short of PHONE's eleven, so the number is refused before any code is
        // requested.
        type(forgot, R.id.et_username, "1580000003");
        tap(forgot.findViewById(R.id.get_enter_code));
        waitForToast("请输入正确的手机号");
        // The get-code label keeps its text when the request was refused.
        assertEquals(label, getCode.getText().toString());

        type(forgot, R.id.et_username, PHONE);
        tap(forgot.findViewById(R.id.get_enter_code));
        waitUntil("the SMS code", () -> server().lastVerifyCode(PHONE) != null);
        // Whichever of 0000 and 1111 differs from the code actually sent is typed, so the code is
        // wrong whatever the server chose.
        type(forgot, R.id.et_enter_code, server().lastVerifyCode(PHONE).equals("0000") ? "1111" : "0000");
        tap(forgot.findViewById(R.id.bt_next));
        waitForToast("验证码错误或已过期");
        // The same tap with the server unreachable gives the generic failure tip instead of the
        // wrong-code tip.
        offline();
        tap(forgot.findViewById(R.id.bt_next));
        waitForToast("操作失败");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

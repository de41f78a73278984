/*
 * Drives the registration screen end to end against the test server. Each test reaches the screen
 * through openRegister and fills it in through its views. It then judges the outcome twice: on
 * screen, and by asking the server whether the phone and password can log in. Verify codes are
 * read from the server's record of the last code sent, so no SMS is needed. The closing login
 * check tells an account that was made from one that never was.
 */
package com.galmerel.chow.module.register;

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
import com.galmerel.chow.module.register.view.RegisterActivity;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends AppTest {
    private static final String PHONE = "13900000021";

    /** A tap as the user makes it: only on a shown, enabled, clickable view. */
    private static void tap(View view) {
        // A failed assertion here catches a button the user could not press, which performClick
        // alone would still run. Idling the main looper afterwards lets any work the click posted
        // run before the test looks.
        assertTrue(view.isShown() && view.isEnabled() && view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RegisterActivity openRegister() {
        click(launch(), R.id.bt_register);
        return next(RegisterActivity.class);
    }

    /** Whether the server lets this phone and password log in. */
    private static boolean canLogIn(String phone, String password) {
        // Posts straight to the login endpoint with the password passed through
        // MD5Util.getPassword, and counts only result code 0 as a login, so true means the server
        // accepts exactly this phone and password.
        return JsonParser.parseString(post("/user/login", "phoneNumber", phone, "password", MD5Util.getPassword(password)))
                .getAsJsonObject().get("code").getAsInt() == 0;
    }

    @Test
    public void registeredAccountLogsIn() {
        RegisterActivity register = openRegister();
        type(register, R.id.et_username, PHONE);
        tap(register.findViewById(R.id.get_enter_code));
        // The code button's request reaches the server off the test thread, so the test polls
        // until a code for this phone is on record.
        waitUntil("the SMS code", () -> server().lastVerifyCode(PHONE) != null);
        type(register, R.id.et_enter_code, server().lastVerifyCode(PHONE));
        type(register, R.id.et_password, "secret1");
        tap(register.findViewById(R.id.bt_register));

        LoginActivity login = next(LoginActivity.class);
        assertEquals("注册成功，请登录", toast());
        // On success the register screen finishes itself and hands over to the login screen
        // started above.
        assertTrue(register.isFinishing());
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "secret1");
        tap(login.findViewById(R.id.bt_login));
        next(MainActivity.class);
    }

    @Test
    public void malformedPhoneShowsTipAndSendsNothing() {
        RegisterActivity register = openRegister();
        View tip = register.findViewById(R.id.tv_phone_tip);
        assertEquals(View.INVISIBLE, tip.getVisibility());
        type(register, R.id.et_username, "1390000002");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("请输入正确的手机号", ((TextView) tip).getText().toString());
        // The code button still passes tap's checks with a bad number, so the tip alone does not
        // disable it; what is tested is that no code gets issued.
        tap(register.findViewById(R.id.get_enter_code));
        type(register, R.id.et_enter_code, "1234");
        type(register, R.id.et_password, "secret1");
        assertFalse(register.findViewById(R.id.bt_register).isClickable());
        // Waits half a second of wall time so that any request the taps might have sent can reach
        // the server before the checks that nothing happened.
        long settled = System.currentTimeMillis() + 500;
        waitUntil("any request to arrive", () -> System.currentTimeMillis() > settled);

        assertNull(server().lastVerifyCode("1390000002"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(canLogIn("1390000002", "secret1"));
    }

    @Test
    public void wrongCodeShowsServerMessageAndMakesNoAccount() {
        RegisterActivity register = openRegister();
        type(register, R.id.et_username, PHONE);
        tap(register.findViewById(R.id.get_enter_code));
        waitUntil("the SMS code", () -> server().lastVerifyCode(PHONE) != null);
        String sent = server().lastVerifyCode(PHONE);
        // Adding one modulo 10000 and padding to four digits always gives a different four-digit
        // code: 0420 becomes 0421, and 9999 wraps to 0000.
        type(register, R.id.et_enter_code, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        type(register, R.id.et_password, "secret1");
        tap(register.findViewById(R.id.bt_register));

        waitForToast("验证码错误或已过期");
        assertFalse(register.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(canLogIn(PHONE, "secret1"));
    }
}

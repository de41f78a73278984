/*
 * Checks login from the start screen. With the right phone and password, the app reaches a main
 * screen that stays open and stores a non-empty token and the phone number through SPUtils. With a
 * wrong password, the server's message shows as a toast, no further screen starts and the login
 * screen stays open.
 */
package com.galmerel.chow.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.StartActivity;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {
    @Test
    public void rightPasswordOpensMainScreenAndStoresToken() {
        account("13800000001", "secret1");
        MainActivity main = loginAs("13800000001", "secret1");
        // Only the token's presence is checked, not its value.
        assertFalse(SPUtils.getInstance().getString(SPUtils.LOGIN_TOKEN).isEmpty());
        assertEquals("13800000001", SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER));
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        account("13800000002", "secret1");
        StartActivity start = launch();
        click(start, R.id.bt_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, "13800000002");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.bt_login);
        waitUntil("a toast", () -> toast() != null);
        assertEquals("手机号或密码错误", toast());
        // A null result means the login screen queued no new activity after the refused attempt.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}

/*
 * Logs in through the start and login screens, opens settings with the SettingsScreens helper and
 * logs out. The test then checks that the stored token is the empty string, that the start, login,
 * main and settings screens are all finishing, and that StartActivity is launched again.
 */
package com.galmerel.chow.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.StartActivity;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.SPUtils;

import org.junit.Test;

public class LogoutTest extends SettingsScreens {
    private static final String PHONE = "13800000041";

    @Test
    public void logoutClearsTokenClosesEveryScreenAndShowsStart() {
        account(PHONE, "secret1");
        StartActivity start = launch();
        tap(start, R.id.bt_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.bt_login);
        MainActivity main = next(MainActivity.class);
        // This two-argument openSettings comes from SettingsScreens, not MeSteps.
        SettingActivity setting = openSettings(main, PHONE);
        tap(setting, R.id.bt_logout);

        assertEquals("", SPUtils.getInstance().getString(SPUtils.LOGIN_TOKEN));
        assertTrue(start.isFinishing() && login.isFinishing() && main.isFinishing() && setting.isFinishing());
        // next fails unless the newly started intent targets StartActivity.
        next(StartActivity.class);
    }
}

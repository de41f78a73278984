/*
 * Checks that the start screen's login and register buttons each open their screen, and that
 * pressing back finishes the start screen.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertTrue;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.R;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.module.register.view.RegisterActivity;

import org.junit.Test;

public class StartActivityTest extends AppTest {
    @Test
    public void loginAndRegisterOpenTheirScreensAndBackClosesTheApp() {
        StartActivity start = launch();
        click(start, R.id.bt_login);
        next(LoginActivity.class);
        click(start, R.id.bt_register);
        next(RegisterActivity.class);
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}

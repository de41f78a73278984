package com.galmerel.chow.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.SecurityCodeActivity;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The way to the settings as a user goes it: the main screen's tab 我的, its settings icon, and
 * from there the security screen; plus a second client of the same user that asks the server
 * what it now holds.
 */
public abstract class SettingsScreens extends AppTest {

    /** A tap as the user makes it: only on a shown, enabled, clickable view. */
    protected static void tap(View view) {
        assertNotNull(view);
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        assertTrue("not clickable", view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Tab 我的 (the profile has loaded), then the toolbar's settings icon. */
    protected static SettingActivity openSettings(MainActivity main, String phone) {
        tap(clickableWithText(main.findViewById(R.id.bottom_bar), "我的"));
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        TextView id = main.findViewById(R.id.tv_id);
        waitUntil("the profile on 我的", () -> masked.equals(id.getText().toString()));
        tap(main.findViewById(R.id.toolbar).findViewById(R.id.left_icon));
        return next(SettingActivity.class);
    }

    /** Settings, then 安全管理. */
    protected static SecuritySettingActivity openSecurity(MainActivity main, String phone) {
        SettingActivity setting = openSettings(main, phone);
        tap(setting, R.id.ll_security);
        return next(SecuritySettingActivity.class);
    }

    /**
     * On the SMS-code screen: the user's phone, 获取验证码, the code the server sent, 下一步; returns
     * the screen that follows.
     */
    protected static <T extends Activity> T enterCode(SecurityCodeActivity screen, String phone, Class<T> then) {
        type(screen, R.id.et_username, phone);
        tap(screen, R.id.get_enter_code);
        waitUntil("an SMS code", () -> server().lastVerifyCode(phone) != null);
        type(screen, R.id.et_enter_code, server().lastVerifyCode(phone));
        tap(screen, R.id.bt_confirm);
        return next(then);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The clickable view that holds the text, e.g. a bottom bar tab by its label. */
    private static View clickableWithText(View root, String text) {
        View label = find(root, text);
        if (label == null) fail("no view shows " + text);
        for (View v = label; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) return v;
        }
        fail(text + " cannot be tapped");
        return null;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the server, asked by a second client of the user --------------------------------

    /** The server's answer to a login with this password. */
    protected static JsonObject login(String phone, String password) {
        return JsonParser.parseString(post("/user/login", "phoneNumber", phone,
                "password", MD5Util.getPassword(password))).getAsJsonObject();
    }

    protected static boolean canLogIn(String phone, String password) {
        return login(phone, password).get("code").getAsInt() == 0;
    }

    /**
     * Tops the wallet up with 1 元 through a Ping++ charge, then buys 1 km of temporary distance
     * (0.5 元) with this pay password. Returns the server's answer to the purchase.
     */
    protected static JsonObject payWith(String phone, String password, String payPassword) {
        OtherUser user = OtherUser.login(phone, password);
        user.rechargeByWebhook(100);
        return user.form("/pay/buyTemporaryDistance", "miles", "1000", "payPassword", MD5Util.getPayPassword(payPassword));
    }

    /** Sets a pay password as the user's other client: an SMS code, sent back as the key. */
    protected static void setPayPassword(String phone, String password, String payPassword) {
        OtherUser.login(phone, password).setPayPassword(payPassword);
    }

    protected static void assertPays(String phone, String password, String payPassword) {
        JsonObject reply = payWith(phone, password, payPassword);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
    }
}

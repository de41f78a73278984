package com.galmerel.chow.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.ui.PayResultActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.ChowServer;

/** Steps the "me" job tests share: the 我的 tab, rows and dialogs, and a second client of the server. */
final class MeSteps {
    private MeSteps() {
    }

    /** Taps the 4th tab (我的) of the bottom bar and returns the profile fragment once it shows the user. */
    static MeFragment openMe(MainActivity main) {
        layout(main.getWindow().getDecorView());
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertNotNull(tabs);
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        assertNotNull("the 我的 tab", me);
        final View root = me.getView();
        waitFor("the profile", () -> root != null && ((TextView) root.findViewById(R.id.tv_id)).getText().length() > 0);
        return me;
    }

    /** The settings screen, opened from the 我的 tab's toolbar icon. */
    static SettingActivity openSettings(MainActivity main) {
        openMe(main);
        main.getToolbar().getLeftIcon().performClick();
        return next(SettingActivity.class);
    }

    static <T extends Activity> T next(Class<T> screen) {
        waitFor("start of " + screen.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> cond) {
        waitFor(what, 10000, cond);
    }

    static void waitFor(String what, long millis, java.util.concurrent.Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a view tree out on a phone-sized screen, as a frame would, so lists create their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d;
    }

    /** The first view under root that shows exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row (direct child of a RecyclerView) that shows this text, or null. */
    static View row(View root, String text) {
        layout(root);
        View v = findText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    static void tapRow(View root, String text) {
        View r = row(root, text);
        assertNotNull("a row showing " + text, r);
        r.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a 6-digit pay password into the open PayPasswordDialog and confirms it. */
    static void enterPayPassword(String password) {
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_input)).setText(password);
        d.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Recharges through the wallet's 充值 screen: amount, 支付宝 in the channel list, the payment
     * screen's answer handed back. Returns the recharge screen.
     */
    static RechargeActivity recharge(WalletActivity wallet, String yuan) {
        wallet.findViewById(R.id.tv_recharge).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_money)).setText(yuan);
        recharge.findViewById(R.id.tv_buy).performClick();
        Dialog channels = dialog();
        assertNotNull(findText(channels.getWindow().getDecorView(), "支付宝"));
        ((android.app.AlertDialog) channels).getListView().performItemClick(null, 0, 0);
        payResult(recharge);
        return recharge;
    }

    /**
     * Puts money in the user's wallet the only way there is, a paid recharge (the Ping++ stand-in is
     * switched to paid here; the test's @After switches it back). Returns the refreshed wallet.
     */
    static WalletActivity fund(MainActivity main, String yuan) {
        com.pingplusplus.ui.PingppTestMode.setPaid(true);
        WalletActivity wallet = openWallet(main);
        recharge(wallet, yuan);
        waitFor("充值成功", () -> "充值成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        final String balance = new java.math.BigDecimal(yuan).setScale(2).toPlainString();
        waitFor("the balance " + balance, () -> balance.equals(text(wallet, R.id.tv_balance)));
        return wallet;
    }

    static WalletActivity openWallet(MainActivity main) {
        openMe(main).getView().findViewById(R.id.ll_wallet).performClick();
        return next(WalletActivity.class);
    }

    /** Runs the payment screen the Ping++ stand-in started and hands its result back. */
    static void payResult(Activity paying) {
        final ShadowActivity shadow = shadowOf(paying);
        ShadowActivity.IntentForResult started = nextForResult(paying, PayResultActivity.class);
        assertEquals(PayResultActivity.class.getName(), started.intent.getComponent().getClassName());
        PayResultActivity pay = Robolectric.buildActivity(PayResultActivity.class, started.intent).create().get();
        shadow.receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /** The next screen this activity started for a result, skipping the plain starts queued before it. */
    static ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> screen) {
        final ShadowActivity shadow = shadowOf(from);
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor("a start for result of " + screen, () -> {
            for (ShadowActivity.IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) {
                if (r.requestCode >= 0) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        if (screen != null) assertEquals(screen.getName(), found[0].intent.getComponent().getClassName());
        return found[0];
    }

    /** Another client of the server, logged in as a user, sending the phoneNumber/token headers. */
    static final class Client {
        final ChowServer server;
        final String phone;
        final String token;

        private Client(ChowServer server, String phone, String token) {
            this.server = server;
            this.phone = phone;
            this.token = token;
        }

        static Client login(ChowServer server, String phone, String password) {
            JsonObject r = send(server, "POST", "/user/login", null, null,
                    formBody("phoneNumber", phone, "password", MD5Util.getPassword(password)), false);
            assertEquals(r.toString(), 0, r.get("code").getAsInt());
            return new Client(server, phone, r.getAsJsonObject("result").get("token").getAsString());
        }

        JsonObject form(String path, String... fields) {
            return send(server, "POST", path, phone, token, formBody(fields), false);
        }

        JsonObject json(String path, String body) {
            return send(server, "POST", path, phone, token, body, true);
        }

        JsonObject get(String path) {
            return send(server, "GET", path, phone, token, null, false);
        }

        JsonObject userInfo() {
            return get("/user/getUserInfo").getAsJsonObject("result");
        }

        String balance() {
            return get("/pay/getMyWallet").get("result").getAsBigDecimal().toPlainString();
        }

        /** Sets the pay password as the security-code screens do: SMS code, then the code as key. */
        void setPayPassword(String password) {
            form("/user/getVerifyCode", "phoneNumber", phone);
            JsonObject r = form("/user/setPayPassword", "payPassword", MD5Util.getPayPassword(password),
                    "key", server.lastVerifyCode(phone));
            assertEquals(r.toString(), 0, r.get("code").getAsInt());
        }

        /** Publishes a circle post here (Beijing) and returns its id. */
        int publish(String content, String... images) {
            StringBuilder list = new StringBuilder();
            for (String i : images) list.append(list.length() == 0 ? "" : ",").append('"').append(i).append('"');
            JsonObject r = json("/circle/publicRecord", "{\"content\":\"" + content + "\",\"images\":[" + list
                    + "],\"positionParameter\":{\"latitude\":39.9087,\"longitude\":116.3975},\"miles\":5000}");
            assertEquals(r.toString(), 0, r.get("code").getAsInt());
            JsonObject mine = json("/user/getMyAttendRecord", "{\"offset\":0,\"limit\":1}");
            return mine.getAsJsonObject("result").getAsJsonArray("circleInfos").get(0).getAsJsonObject()
                    .get("circleId").getAsInt();
        }

        private static String formBody(String... fields) {
            try {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < fields.length; i += 2) {
                    if (body.length() > 0) body.append('&');
                    body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
                return body.toString();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        private static JsonObject send(ChowServer server, String method, String path, String phone, String token,
                                       String body, boolean json) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
                c.setRequestMethod(method);
                if (phone != null) c.setRequestProperty("phoneNumber", phone);
                if (token != null) c.setRequestProperty("token", token);
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", json ? "application/json; charset=UTF-8"
                            : "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                    return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
                }
            } catch (IOException e) {
                throw new AssertionError(path, e);
            }
        }
    }
}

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
import com.pingplusplus.ui.PayResultActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps the "me" job tests share: the 我的 tab, rows and dialogs, and and the second client (OtherUser) of the server. */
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
}

package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.common.dialog.PayPasswordDialog;
import com.galmerel.chow.module.circle.dialog.PraiseDialog;
import com.galmerel.chow.module.me.RechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pingplusplus.ui.PayResultActivity;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the circle job tests share: other users acting through the backend with their own login
 * (phoneNumber/token headers), and reading the feed's rows as the user sees them.
 */
public abstract class CircleTestBase extends AppTest {
    static final String PWD = "secret1";

    @After
    public void unpaid() {
        PingppTestMode.setPaid(false);
    }

    /** A registered user with a nickname, logged in on the backend as its own client. */
    static final class Client extends OtherUser {
        Client(String phone, String nick) {
            super(registered(phone), PWD);
            JsonObject info = new JsonObject();
            info.addProperty("username", nick);
            json("/user/updateUserInfo", info);
        }

        /** Registers the phone (see AppTest.account) before the login. */
        private static String registered(String phone) {
            account(phone, PWD);
            return phone;
        }

        void publish(String content) {
            publishPost(content, LAT, LNG, -1);
        }

        /** The balance in yuan. */
        double balance() {
            return wallet().doubleValue();
        }

        /** The posts this user sees at the default position, newest first. */
        JsonArray feed() {
            JsonObject o = new JsonObject();
            JsonObject page = new JsonObject();
            page.addProperty("offset", 0);
            page.addProperty("limit", 1000);
            o.add("pageParameter", page);
            JsonObject pos = new JsonObject();
            pos.addProperty("latitude", LAT);
            pos.addProperty("longitude", LNG);
            o.add("positionParameter", pos);
            return ok(json("/circle/getCircleList", o)).getAsJsonObject().getAsJsonArray("circleInfos");
        }

        JsonArray favourites() {
            JsonObject page = new JsonObject();
            page.addProperty("offset", 0);
            page.addProperty("limit", 1000);
            return ok(json("/user/getMyCollect", page)).getAsJsonObject().getAsJsonArray("circleInfos");
        }
    }

    /** Runs the main looper with its clock moving, so that posted frames (layout) run too. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The 围观 tab, chosen in the bottom bar; returns its fragment once its first page is shown. */
    static CircleFragment circleTab(MainActivity main) {
        main.getBottomBar().selectTab(2);
        settle();
        CircleFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) feed = (CircleFragment) f;
        }
        assertNotNull(feed);
        return feed;
    }

    /** The 围观 tab once its list shows the post with this text. */
    static RecyclerView feed(MainActivity main, String content) {
        RecyclerView rv = list(circleTab(main).getView());
        CircleListAdapter adapter = (CircleListAdapter) rv.getAdapter();
        waitUntil("the feed with " + content, () -> {
            for (CircleInfo info : adapter.getData()) {
                if (content.equals(info.content)) return true;
            }
            return false;
        });
        return rv;
    }

    /** The post with this text in a list the server sent. */
    static JsonObject post(JsonArray posts, String content) {
        for (JsonElement e : posts) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no post " + content + " in " + posts);
    }

    /** Tops up the logged-in user's balance through the recharge screen, paid through Ping++. */
    static void recharge(String yuan) {
        PingppTestMode.setPaid(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("balance", "0.00");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        type(recharge, R.id.et_money, yuan);
        click(recharge, R.id.tv_buy);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(recharge);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the payment screen", () -> (started[0] = shadow.getNextStartedActivityForResult()) != null
                && PayResultActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
        PayResultActivity pay = Robolectric.buildActivity(PayResultActivity.class, started[0].intent).create().get();
        shadow.receiveResult(started[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitForToast("充值成功");
        PingppTestMode.setPaid(false);
    }

    /** Rewards the post of this row with the default amount, confirming with the pay password. */
    static void reward(FragmentActivity screen, View row, String payPassword) {
        tap(row, R.id.ll_donate);
        PraiseDialog praise = dialog(screen, PraiseDialog.class);
        assertEquals("1.0", text(praise.getView(), R.id.tv_money));
        assertTextsShownWhole(praise.getView());
        tap(praise.getView(), R.id.bt_praise);
        PayPasswordDialog pay = dialog(screen, PayPasswordDialog.class);
        assertEquals("1.0 元", text(pay.getDialog().getWindow().getDecorView(), R.id.tv));
        ((EditText) pay.getDialog().findViewById(R.id.et_input)).setText(payPassword);
        tap(pay.getDialog().getWindow().getDecorView(), R.id.bt_confirm);
    }

    static <T extends Fragment> T dialog(FragmentActivity screen, Class<T> type) {
        settle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_view);
    }

    /** Lays the list out and returns the post rows on screen (not the load-more row). */
    static List<View> rows(RecyclerView rv) {
        settle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.findViewById(R.id.tv_des) != null) rows.add(child);
        }
        return rows;
    }

    /** The row of the post with this text, scrolled into view. */
    static View row(RecyclerView rv, String content) {
        CircleListAdapter adapter = (CircleListAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (content.equals(adapter.getData().get(i).content)) {
                rv.scrollToPosition(i);
                for (View row : rows(rv)) {
                    if (content.equals(text(row, R.id.tv_des))) return row;
                }
            }
        }
        throw new AssertionError("no row shows " + content);
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        settle();
    }

    /** Picks an entry of the drop-down menu that is showing (e.g. the post's more menu). */
    static void menu(String entry) {
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertNotNull("no menu shown", popup);
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            if (entry.equals(popup.getListView().getAdapter().getItem(i))) {
                popup.performItemClick(i);
                settle();
                return;
            }
        }
        throw new AssertionError("menu has no " + entry);
    }

    static List<String> menuEntries() {
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            entries.add((String) popup.getListView().getAdapter().getItem(i));
        }
        return entries;
    }
}

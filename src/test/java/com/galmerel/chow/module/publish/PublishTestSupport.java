package com.galmerel.chow.module.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.util.SPUtils;
import com.google.gson.JsonObject;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the publish, pay and my-published tests share: users who are logged in on the server as
 * another client would be, a pay password, a balance from a paid recharge, and small steps on the
 * app's screens (rows, dialogs, images).
 */
public abstract class PublishTestSupport extends AppTest {
    /** The pay password every test user sets (six digits, as the password box takes). */
    public static final String PAY_PWD = "135790";

    @After
    public void unpaid() {
        PingppTestMode.setPaid(false);
    }

    /** A registered user's own client of the server, with what the publish tests ask of it. */
    public static class Client extends OtherUser {
        public Client(String phone, String password) {
            super(phone, password);
        }

        /** The user's balance in yuan, as the wallet shows it. */
        public double balance() {
            return wallet().doubleValue();
        }

        /** The task as the server holds it now. */
        public JsonObject task(int taskId) {
            return ok(get("/task/getTaskInfoById?taskId=" + taskId)).getAsJsonObject();
        }

        /** Publishes a task as the publish screen sends it; returns its id. */
        public int publish(String title, double reward) {
            String json = "{\"title\":\"" + title + "\",\"detailDesc\":\"帮忙\",\"taskType\":\"Common\","
                    + "\"startTime\":" + System.currentTimeMillis() + ",\"duration\":1800000,\"count\":1,"
                    + "\"isDonated\":" + (reward > 0) + ",\"donation\":" + reward + ",\"detailAddress\":\"天安门\","
                    + "\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}";
            return ok(json("/task/publishTask", json)).getAsJsonObject().get("taskId").getAsInt();
        }
    }

    /** A new user, registered and logged in on the server. */
    protected static Client user(String phone, String password) {
        account(phone, password);
        return new Client(phone, password);
    }

    /** Logs in through the app and waits until the main screen has stored the user's info. */
    protected static MainActivity home(String phone, String password) {
        MainActivity main = loginAs(phone, password);
        waitUntil("the user's info", () -> !SPUtils.getInstance().getString(SPUtils.USER_INFO).isEmpty());
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view (bound clicks are debounced until the main looper runs). */
    protected static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** The screen the activity last started for a result (also taken off the app's queue of started screens). */
    protected static Intent startedForResult(Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("a screen started for a result", started);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.intent;
    }

    /** The screen the app last asked to start, checked and taken off the queue but not created. */
    protected static Intent started(Class<? extends Activity> screen) {
        waitUntil("start of " + screen.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Another user accepts the task at the app's default position. */
    protected static void accept(Client accepter, int taskId) {
        ok(accepter.json("/task/acceptTask", "{\"taskId\":" + taskId
                + ",\"positionParameter\":{\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}}"));
    }

    /** Lays the list out as the screen would and taps the row at position. */
    protected static void clickRow(RecyclerView list, int position) {
        View row = row(list, position);
        assertNotNull("row " + position, row);
        row.performClick();
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The dialog fragment shown under tag, once the fragment manager has shown it. */
    protected static DialogFragment dialog(FragmentActivity screen, String tag) {
        waitUntil("dialog " + tag, () -> {
            DialogFragment d = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the pay password into the password box shown under tag and confirms it. */
    protected static void enterPayPassword(FragmentActivity screen, String tag, String password) {
        DialogFragment box = dialog(screen, tag);
        ((EditText) box.getDialog().findViewById(R.id.et_input)).setText(password);
        tap(box.getDialog().findViewById(R.id.bt_confirm));
    }

    /** GET of a URL (an uploaded image): its bytes' length, or -1 when the server has none. */
    protected static int download(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) return -1;
            int n = 0;
            try (InputStream in = c.getInputStream()) {
                while (in.read() >= 0) n++;
            }
            return n;
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }
}

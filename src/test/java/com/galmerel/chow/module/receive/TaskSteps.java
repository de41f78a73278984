package com.galmerel.chow.module.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.StartActivity;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the receive-side job tests share: a second user who publishes open tasks through the
 * backend (logged in, with a balance from a paid recharge and a pay password), the app's user
 * signed in through its own screens, and small steps on lists and rows.
 */
public abstract class TaskSteps extends AppTest {
    public static final String PWD = "secret1";
    public static final String PAY_PWD = "135790";
    public static final long MINUTE = 60 * 1000L;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        PingppTestMode.setPaid(false);
        // Destroying the main screen ends its sync loop and its pages' observers.
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Another user's client of the backend, with what the receive-side tests ask of it. */
    public static class User extends OtherUser {
        User(String phone, String password) {
            super(phone, password);
        }

        /** The task as the server holds it now. */
        public JsonObject task(int taskId) {
            return ok(get("/task/getTaskInfoById?taskId=" + taskId)).getAsJsonObject();
        }

        public String status(int taskId) {
            return task(taskId).get("status").getAsString();
        }

        /** The user's credit as the server holds it. */
        public double star() {
            return userInfo().get("star").getAsDouble();
        }

        /** The tasks this user has accepted and not deleted, newest first, as the server lists them. */
        public JsonArray acceptedRows() {
            return ok(json("/user/getMyAccept", "{\"offset\":0,\"limit\":1000}"))
                    .getAsJsonObject().getAsJsonArray("userAcceptInfos");
        }

        /** The ids of acceptedRows(). */
        public List<Integer> accepted() {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : acceptedRows()) ids.add(e.getAsJsonObject().get("taskId").getAsInt());
            return ids;
        }

        /** Sets PAY_PWD as the pay password, with the SMS code as the key (as SetPayPwdActivity does). */
        public void setPayPassword() {
            setPayPassword(PAY_PWD);
        }

        /** Publishes a rewarded task at the place, starting after startIn ms, open for an hour; returns its id (unpaid). */
        public int publish(String title, double reward, long startIn, double lat, double lng) {
            String json = "{\"title\":\"" + title + "\",\"detailDesc\":\"" + title + "，谢谢\",\"taskType\":\"Common\","
                    + "\"startTime\":" + (System.currentTimeMillis() + startIn) + ",\"duration\":" + 60 * MINUTE
                    + ",\"count\":1,\"isDonated\":true,\"donation\":" + reward + ",\"detailAddress\":\"天安门广场\","
                    + "\"latitude\":" + lat + ",\"longitude\":" + lng + "}";
            return ok(json("/task/publishTask", json)).getAsJsonObject().get("taskId").getAsInt();
        }

        /** Publishes a task and pays its reward, so that it is open for acceptance (PAYING). */
        public int openTask(String title, double reward, long startIn, double lat, double lng) {
            int id = publish(title, reward, startIn, lat, lng);
            ok(form("/pay/payTask", "taskId", "" + id, "payPassword", MD5Util.getPayPassword(PAY_PWD)));
            assertEquals("PAYING", status(id));
            return id;
        }

        /** An open task near the app's user, starting now. */
        public int openTask(String title) {
            return openTask(title, 5, 0, LAT + 0.001, LNG);
        }

        public void accept(int taskId) {
            ok(json("/task/acceptTask", "{\"taskId\":" + taskId + ",\"positionParameter\":{\"latitude\":"
                    + LAT + ",\"longitude\":" + LNG + "}}"));
        }

        public void complete(int taskId) {
            ok(form("/task/completeTask", "taskId", "" + taskId));
        }

        public void confirm(int taskId) {
            ok(form("/task/confirmComplete", "taskId", "" + taskId));
        }

        /** Tells the server where this user is now, as its app's sync does. */
        public void moveTo(double lat, double lng) {
            ok(json("/sync/syncLocation", "{\"latitude\":" + lat + ",\"longitude\":" + lng + "}"));
        }
    }

    public static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** A new user, registered and logged in at the backend. */
    protected static User user(String phone) {
        account(phone, PWD);
        return new User(phone, PWD);
    }

    /** A second client of a user that exists (e.g. the app's user, for what other screens would do). */
    protected static User client(String phone) {
        return new User(phone, PWD);
    }

    /** A user who publishes tasks: logged in, with a pay password and 100 yuan from a paid recharge. */
    protected static User publisher(String phone) {
        User u = user(phone);
        u.setPayPassword();
        u.recharge(100);
        return u;
    }

    /** Registers the app's user and logs in through the start and login screens. */
    protected MainActivity signIn(String phone) {
        account(phone, PWD);
        StartActivity start = launch();
        click(start, R.id.bt_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, PWD);
        click(login, R.id.bt_login);
        return open(MainActivity.class);
    }

    /** Like next(screen), but the screen is destroyed after the test. */
    protected <T extends Activity> T open(Class<T> screen) {
        waitUntil("start of " + screen.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Leaves a screen that open() opened: pauses, stops and destroys it, as the system does. */
    protected void close(Activity screen) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == screen) c.pause().stop().destroy();
        }
    }

    /** The intent the app started next (taken off the queue), checked to be for screen unless it is null. */
    protected static Intent started(Class<? extends Activity> screen) {
        waitUntil("start of " + (screen == null ? "an activity" : screen.getSimpleName()),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as the user would (bound clicks are debounced until the main looper runs). */
    protected static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The bottom bar's tab with the given title. */
    protected static void tapTab(MainActivity main, String title) {
        List<View> titles = new ArrayList<>();
        collect(main.findViewById(R.id.bottom_bar), R.id.fixed_bottom_navigation_title, titles);
        for (View t : titles) {
            if (title.contentEquals(((TextView) t).getText())) {
                View v = t;
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                tap(v);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The page of this class among the screen's fragments and their children. */
    protected static <F extends Fragment> F page(FragmentActivity screen, Class<F> cls) {
        F found = find(screen.getSupportFragmentManager().getFragments(), cls);
        assertNotNull(cls.getSimpleName(), found);
        return found;
    }

    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
            F inner = find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The rows of a list as the user sees them after a layout pass (footers included). */
    protected static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The row whose title (R.id.tv_title) is the given text, or null. */
    protected static View row(RecyclerView rv, String title) {
        if (rv.getVisibility() != View.VISIBLE) return null;
        for (View r : rows(rv)) {
            TextView t = r.findViewById(R.id.tv_title);
            if (t != null && title.contentEquals(t.getText())) return r;
        }
        return null;
    }

    /** The titles of the rows the list shows. */
    protected static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        if (rv.getVisibility() != View.VISIBLE) return titles;
        for (View r : rows(rv)) {
            TextView t = r.findViewById(R.id.tv_title);
            if (t != null) titles.add(t.getText().toString());
        }
        return titles;
    }

    protected static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, into);
        }
    }
}

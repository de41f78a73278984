package com.galmerel.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerel.chow.activity.InProcessTaskActivity;
import com.galmerel.chow.module.circle.CircleFragment;
import com.galmerel.chow.module.circle.JiangHuActivity;
import com.galmerel.chow.module.circle.RewardListActivity;
import com.galmerel.chow.module.me.NoticeActivity;
import com.galmerel.chow.module.me.SettingActivity;
import com.galmerel.chow.module.receive.ReceiveAllFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen: its tabs, the location sync with badges and notifications, the task banner. */
public class MainActivityTest extends AppTest {
    private static final String PWD = "secret1";
    /** About 50 km north of the user: outside any new user's reach (5 km). */
    private static final double FAR_LAT = LAT + 0.45;

    private ActivityController<MainActivity> controller;

    @Before
    public void freshProcess() {
        // The app starts in a new process, where these statics are at their initial values; the
        // tests share one JVM.
        ReceiveAllFragment.receiveCount = 0;
        CircleFragment.receiveCount = 0;
        MainActivity.receivePhoneNumber = "";
    }

    @After
    public void closeMain() {
        // Destroying the screen ends its sync loop and removes its pages' observers.
        MainScreen.close(controller);
    }

    @Test
    public void tabsSwitchPagesWithTheirToolbarAndStatusBar() {
        MainActivity main = signIn("13800000101");
        ViewPager pager = main.findViewById(R.id.view_pager);
        View toolbar = main.findViewById(R.id.toolbar);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, toolbar.getVisibility());

        MainScreen.tapTab(main, "接收");
        assertEquals(1, pager.getCurrentItem());
        // The tab labels take the bar's colour, selected or not.
        assertEquals(color(R.color.black_10), MainScreen.tabLabel(main, "接收").getCurrentTextColor());
        assertEquals(color(R.color.black_10), MainScreen.tabLabel(main, "发布").getCurrentTextColor());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("接收", text(main, R.id.lt_main_title));
        assertEquals(color(R.color.white), main.getWindow().getStatusBarColor());
        assertTrue(lightStatusBar(main));

        MainScreen.tapTab(main, "围观");
        assertEquals(2, pager.getCurrentItem());
        assertEquals("围观", text(main, R.id.lt_main_title));
        assertEquals("江湖", text(main, R.id.tv_left));
        assertEquals("打赏榜", text(main, R.id.lt_main_title_right));
        click(main, R.id.lt_main_title_right);
        assertStarted(RewardListActivity.class);
        click(main, R.id.tv_left);
        assertStarted(JiangHuActivity.class);

        MainScreen.tapTab(main, "我的");
        assertEquals(3, pager.getCurrentItem());
        assertEquals(color(R.color.black), main.getWindow().getStatusBarColor());
        assertFalse(lightStatusBar(main));
        assertEquals(color(R.color.black), ((ColorDrawable) main.findViewById(R.id.rl_root).getBackground()).getColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_icon).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_icon).getVisibility());
        click(main, R.id.left_icon);
        assertStarted(SettingActivity.class);
        click(main, R.id.right_icon);
        assertStarted(NoticeActivity.class);

        // Back on 接收, the 我的 icons and the 围观 texts are gone and the bar is light again.
        MainScreen.tapTab(main, "接收");
        assertEquals(View.GONE, main.findViewById(R.id.left_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_left).getVisibility());
        assertEquals("", text(main, R.id.lt_main_title_right));
        assertEquals(color(R.color.white), main.getWindow().getStatusBarColor());
        assertTrue(lightStatusBar(main));

        MainScreen.tapTab(main, "发布");
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, toolbar.getVisibility());

        // Back goes to the home screen and keeps the main screen (and its sync) alive.
        main.onBackPressed();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void nearbyTasksAndPostsOfOthersShowAsBadgesBeyondWhatTheListsHold() {
        OtherUser other = OtherUser.register("13800000112", PWD);
        other.publishTask("帮忙取快递", LAT + 0.001, LNG);
        other.publishPost("今天天气不错", LAT, LNG, 3000);

        MainActivity main = signIn("13800000111");
        // The lists already hold the first task and post: nothing new to count.
        waitUntil("the task list", () -> rowTitles(main).contains("帮忙取快递"));
        waitUntil("the circle list", () -> shows(page(main, 2), "今天天气不错"));
        assertEquals("", badge(main, "接收"));
        assertEquals("", badge(main, "围观"));

        other.publishTask("帮忙买咖啡", LAT, LNG + 0.001);
        other.publishTask("远处的任务", FAR_LAT, LNG);
        other.publishPost("附近新开了一家店", LAT, LNG, 3000);
        other.publishPost("远处的动态", FAR_LAT, LNG, 3000);

        // One new task and one new post near the user; the far ones do not count.
        waitUntil("the 接收 badge", () -> !badge(main, "接收").isEmpty());
        waitUntil("the 围观 badge", () -> !badge(main, "围观").isEmpty());
        assertEquals("1", badge(main, "接收"));
        assertEquals("1", badge(main, "围观"));
        // In the foreground there is no system notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void inTheBackgroundNewCountsNotifyAndTheNotificationOpensTheRefreshedReceiveList() throws Exception {
        OtherUser other = OtherUser.register("13800000122", PWD);
        MainActivity main = signIn("13800000121");
        waitUntil("the empty task list", () -> main.findViewById(R.id.tv_no_task).getVisibility() == View.VISIBLE);
        MainScreen.tapTab(main, "我的");

        controller.pause().stop();
        other.publishTask("帮忙遛狗", LAT + 0.001, LNG);
        waitUntil("the task notification", () -> notificationText().equals("你有1条新任务可接"));
        PendingIntent tap = notifications().get(0).contentIntent;

        other.publishPost("楼下有猫", LAT, LNG, 3000);
        waitUntil("the circle notification", () -> notificationText().equals("你附近有1条新动态"));

        // The same counts again post nothing new.
        nm().cancelAll();
        idleRealTime(4500);
        assertTrue(notifications().isEmpty());

        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.restart();
        controller.newIntent(intent);
        controller.resume();

        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("接收", text(main, R.id.lt_main_title));
        waitUntil("the refreshed task list", () -> rowTitles(main).contains("帮忙遛狗"));
        waitUntil("the 接收 badge cleared", () -> badge(main, "接收").isEmpty());
    }

    @Test
    public void theBannerOpensTheTaskInProgressThatTheSyncReports() {
        OtherUser accepter = OtherUser.register("13800000132", PWD);
        account("13800000131", PWD);
        int taskId = OtherUser.login("13800000131", PWD).publishTask("帮忙搬家", LAT, LNG);
        accepter.acceptTask(taskId, LAT + 0.001, LNG);

        MainActivity main = signIn("13800000131");
        waitUntil("the task in progress from the sync", () -> accepter.phone.equals(MainActivity.receivePhoneNumber));

        click(main, R.id.rl_task);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(InProcessTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(taskId, started.getIntExtra("taskId", -1));
        // Built with its controller, so that it is destroyed (and stops observing the sync) at the end.
        ActivityController<InProcessTaskActivity> screen = Robolectric.buildActivity(InProcessTaskActivity.class, started).setup();
        try {
            waitUntil("the accepter's number", () -> ("联系方式：" + accepter.phone).equals(text(screen.get(), R.id.tv_phone)));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** Registers the user and logs in; keeps the main screen's controller. */
    private MainActivity signIn(String phone) {
        account(phone, PWD);
        controller = MainScreen.signIn(phone, PWD);
        return controller.get();
    }

    /** The badge text the user sees on a tab, "" when it is hidden. */
    private static String badge(MainActivity main, String title) {
        // Lets the badge's show/hide animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView badge = MainScreen.tab(main, title).findViewById(R.id.fixed_bottom_navigation_badge);
        return badge.getVisibility() == View.VISIBLE && badge.getScaleX() > 0 ? badge.getText().toString() : "";
    }

    /** The titles of the task rows the receive tab shows. */
    private static List<String> rowTitles(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rv_all);
        List<String> titles = new ArrayList<>();
        if (rv.getVisibility() != View.VISIBLE) {
            return titles;
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<TextView> views = new ArrayList<>();
        collect(rv, R.id.tv_title, views);
        for (TextView t : views) {
            titles.add(t.getText().toString());
        }
        return titles;
    }

    /** The page of a tab, as its fragment shows it. */
    private static View page(MainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
    }

    /** Whether a text view under root, laid out on a phone-sized screen, shows text. */
    private static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<TextView> views = new ArrayList<>();
        collect(root, View.NO_ID - 1, views);
        for (TextView t : views) {
            if (t.getVisibility() == View.VISIBLE && text.contentEquals(t.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The text views under view with the given id (any id for View.NO_ID - 1). */
    private static void collect(View view, int id, List<TextView> into) {
        if ((id == View.NO_ID - 1 || view.getId() == id) && view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, into);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    private static boolean lightStatusBar(Activity screen) {
        return (screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    private static void assertStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static NotificationManager nm() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(nm()).getAllNotifications();
    }

    /** The text of the one notification the app shows, "" when there is none. */
    private static String notificationText() {
        List<Notification> all = notifications();
        return all.isEmpty() ? "" : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Lets real time pass (the sync waits 3 s on a worker thread) while the main thread runs. */
    private static void idleRealTime(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

/*
 * Opens the publisher's own task detail straight from an intent carrying `TaskId`, then covers
 * paying, cancelling, confirming and reporting against the test server. `detail` waits until the
 * title has loaded before a test goes on, because the screen fills itself asynchronously. `pay`
 * opens the pay-password dialog and types a password. It first checks the dialog's fixed "20.00 元"
 * amount, so every task paid through it must be published with a reward of 20. Each test then
 * checks the server's task status and the user's balance, alongside what the screen shows.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.R;
import com.galmerel.chow.module.me.WalletActivity;
import com.galmerel.chow.module.publish.PublishTestSupport;
import com.galmerel.chow.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MyPublishTaskDetailTest extends PublishTestSupport {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The status label of the bottom bar (the history rows hold views of the same id). */
    private static TextView status(Activity screen) {
        return (TextView) screen.findViewById(R.id.fl_cancel).findViewById(R.id.tv_status);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The detail of my task, opened as the app's lists open it. */
    private static MyPublishTaskDetailActivity detail(int taskId, String title) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyPublishTaskDetailActivity.class).putExtra("TaskId", taskId);
        MyPublishTaskDetailActivity detail = Robolectric.buildActivity(MyPublishTaskDetailActivity.class, open).setup().get();
        waitUntil("the task's detail", () -> title.equals(text(detail, R.id.tv_title)));
        return detail;
    }

    private static void pay(MyPublishTaskDetailActivity detail, String password) {
        click(detail, R.id.tv_pay);
        DialogFragment box = dialog(detail, "PayPasswordDialog");
        assertEquals("20.00 元", ((TextView) box.getDialog().findViewById(R.id.tv)).getText().toString());
        enterPayPassword(detail, "PayPasswordDialog", password);
    }

    @Test
    public void publisherPaysTaskWithPayPasswordAndItWaitsForAnAccepter() {
        Client me = user("13900000401", "secret1");
        me.setPayPassword(PAY_PWD);
        me.recharge(50);
        // The 50 recharged minus the reward of 20 gives the 30 balance asserted at the end.
        int taskId = me.publish("遛狗", 20);
        home("13900000401", "secret1");

        MyPublishTaskDetailActivity detail = detail(taskId, "遛狗");
        assertEquals("20.00 RMB", text(detail, R.id.tv_reward));
        assertTrue(shown(detail, R.id.fl_pay));
        assertTrue(shown(detail, R.id.tv_cancel));
        // One history entry before paying and two after shows that paying adds a row to the
        // operation list.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_operate)).getAdapter().getItemCount());

        pay(detail, PAY_PWD);
        waitForToast("支付成功");
        waitUntil("the paid task", () -> !shown(detail, R.id.fl_pay));
        assertTrue(shown(detail, R.id.tv_cancel));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_operate)).getAdapter().getItemCount());
        assertEquals("PAYING", me.task(taskId).get("status").getAsString());
        assertEquals(30.0, me.balance(), 0.001);
    }

    @Test
    public void wrongPayPasswordOrTooLowBalanceLeavesTaskUnpaidAndLowBalanceLeadsToWallet() {
        Client me = user("13900000402", "secret1");
        me.setPayPassword(PAY_PWD);
        me.recharge(10);
        int taskId = me.publish("修电脑", 20);
        home("13900000402", "secret1");
        MyPublishTaskDetailActivity detail = detail(taskId, "修电脑");

        // The wrong password is tried first so the test can show that the task stays PUBLISHING
        // after a refused password, before the balance check is reached.
        pay(detail, "000000");
        waitForToast("支付密码错误");
        assertEquals("PUBLISHING", me.task(taskId).get("status").getAsString());

        pay(detail, PAY_PWD);
        waitForToast("余额不足，请充值");
        // The wallet only opens after a delay following the low-balance toast, so the main looper
        // is advanced 2000 ms before checking for it; the 10 recharged is below the reward of 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        started(WalletActivity.class);
        assertEquals("PUBLISHING", me.task(taskId).get("status").getAsString());
        assertEquals(10.0, me.balance(), 0.001);
        assertTrue(shown(detail, R.id.fl_pay));
    }

    @Test
    public void payBoxClosedAtOnceWithNoPayPasswordSetLeavesTheUserOnTheTask() {
        Client me = user("13900000406", "secret1");
        int taskId = me.publish("浇花", 20);
        home("13900000406", "secret1");
        MyPublishTaskDetailActivity detail = detail(taskId, "浇花");
        click(detail, R.id.tv_pay);
        tap(dialog(detail, "PayPasswordDialog").getDialog().findViewById(R.id.iv_close));
        // No pay password was set for this user; advancing 600 ms lets any delayed navigation run,
        // and the null next activity proves nothing was opened after the box closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void cancelEndsTheTaskAndReturnsThePaidReward() {
        Client me = user("13900000403", "secret1");
        me.setPayPassword(PAY_PWD);
        me.recharge(50);
        int taskId = me.publish("排队", 20);
        // Paying through the server form before the screen opens means the detail starts with the
        // pay bar hidden.
        ok(me.form("/pay/payTask", "taskId", "" + taskId, "payPassword", MD5Util.getPayPassword(PAY_PWD)));
        home("13900000403", "secret1");
        MyPublishTaskDetailActivity detail = detail(taskId, "排队");
        assertFalse(shown(detail, R.id.fl_pay));

        click(detail, R.id.tv_cancel);
        waitForToast("取消成功");
        assertTrue(detail.isFinishing());
        assertEquals("CANCELED", me.task(taskId).get("status").getAsString());
        // The balance returns to the full 50, so cancelling refunds the 20 paid earlier.
        assertEquals(50.0, me.balance(), 0.001);
    }

    @Test
    public void doneTaskIsConfirmedAndGradedUncompletedOneCanBeReported() {
        Client me = user("13900000404", "secret1");
        Client helper = user("13900000405", "secret1");
        // Both tasks carry no reward, so the helper can accept them without any payment step.
        int done = me.publish("送文件", 0);
        int dropped = me.publish("贴海报", 0);
        accept(helper, done);
        ok(helper.form("/task/completeTask", "taskId", "" + done));
        accept(helper, dropped);
        ok(helper.form("/task/unCompleteTask", "taskId", "" + dropped));
        home("13900000404", "secret1");

        MyPublishTaskDetailActivity doneDetail = detail(done, "送文件");
        assertEquals("确认对方已完成", status(doneDetail).getText().toString());
        assertTrue(shown(doneDetail, R.id.task_status_view));
        assertFalse(shown(doneDetail, R.id.tv_report));
        tap(status(doneDetail));
        waitForToast("确认成功");
        Intent grade = started(GradeActivity.class);
        assertEquals(done, grade.getIntExtra("taskId", 0));
        // The default passed is `true`, so reading false proves the screen set `isReceive` to
        // false for the publisher's grading.
        assertFalse(grade.getBooleanExtra("isReceive", true));
        assertTrue(doneDetail.isFinishing());
        assertEquals("CONFIRMED", me.task(done).get("status").getAsString());

        MyPublishTaskDetailActivity droppedDetail = detail(dropped, "贴海报");
        assertEquals("任务未能完成", status(droppedDetail).getText().toString());
        click(droppedDetail, R.id.tv_report);
        Intent report = started(ReportActivity.class);
        assertEquals(dropped, report.getIntExtra("TaskId", 0));
        // The default passed is `false`, so reading true proves the report was opened as the
        // owner's own report.
        assertTrue(report.getBooleanExtra("isMyself", false));
    }
}

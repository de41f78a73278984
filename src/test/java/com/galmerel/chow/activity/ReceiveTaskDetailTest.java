/*
 * Covers the shared task detail screen in each role it serves: a browser accepting or reserving,
 * the accepter completing or giving up, and the owner cancelling or confirming. Tasks are set up
 * through server clients from `TaskSteps`. A test then opens the detail either from the receive
 * tab's list or through `detail`, which passes the task id in the `TaskId` extra. Each test waits
 * for the screen's asynchronous load to finish before tapping. After the tap it checks the next
 * screen started and the task's status on the server.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.receive.ReceiveAllFragment;
import com.galmerel.chow.module.receive.TaskSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The task detail a browser, an accepter or the owner sees. */
public class ReceiveTaskDetailTest extends TaskSteps {

    @Test
    public void acceptOpensTheTaskInProgress() {
        User owner = publisher("13800002001");
        // The reward 12.5 is shown with two decimals as "12.50 RMB", and the task sits slightly
        // north of the user so it appears in the list.
        int id = owner.openTask("帮忙取快递", 12.5, 0, LAT + 0.001, LNG);
        MainActivity main = signIn("13800002002");
        tapTab(main, "接收");
        RecyclerView rv = page(main, ReceiveAllFragment.class).getView().findViewById(R.id.rv_all);
        waitUntil("the task row", () -> row(rv, "帮忙取快递") != null);
        tap(row(rv, "帮忙取快递"));

        ReceiveTaskDetailActivity detail = open(ReceiveTaskDetailActivity.class);
        waitUntil("the task", () -> text(detail, R.id.tv_title).equals("帮忙取快递"));
        assertEquals("帮忙取快递，谢谢", text(detail, R.id.tv_detail));
        // The browser sees the publisher's number masked; the accepter in a later test sees it in
        // full.
        assertEquals("发布人：138****2001", text(detail, R.id.tv_publisher));
        assertEquals("地点：天安门广场", text(detail, R.id.tv_place));
        assertEquals("12.50 RMB", text(detail, R.id.tv_reward));
        assertEquals("接收", text(detail, R.id.tv_receive));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_owner).getVisibility());

        tap(detail.findViewById(R.id.tv_receive));
        Intent inProcess = started(InProcessTaskActivity.class);
        assertEquals(id, inProcess.getIntExtra("taskId", -1));
        assertTrue(detail.isFinishing());
        assertEquals("ACCEPTING", owner.status(id));
        // Accepting a task that starts at once records the acceptance as IMMEDIATE, while the task
        // itself moves to ACCEPTING.
        assertEquals("IMMEDIATE", client("13800002002").acceptedRows().get(0).getAsJsonObject().get("acceptType").getAsString());
    }

    @Test
    public void aStartMoreThanHalfAnHourAwayIsReserved() {
        User owner = publisher("13800002011");
        // A start 45 minutes ahead turns the button into "预约", and accepting then records
        // SUBSCRIBE instead of IMMEDIATE.
        int id = owner.openTask("明早帮忙搬家", 20, 45 * MINUTE, LAT + 0.001, LNG);
        signIn("13800002012");
        ReceiveTaskDetailActivity detail = detail(id);
        waitUntil("the task", () -> text(detail, R.id.tv_receive).equals("预约"));

        tap(detail.findViewById(R.id.tv_receive));
        waitForToast("预约成功");
        assertTrue(detail.isFinishing());
        assertEquals("SUBSCRIBE", client("13800002012").acceptedRows().get(0).getAsJsonObject().get("acceptType").getAsString());
        assertEquals("ACCEPTING", owner.status(id));
    }

    @Test
    public void theAccepterCompletesOrGivesUp() {
        User owner = publisher("13800002021");
        int done = owner.openTask("帮忙取快递");
        int left = owner.openTask("帮忙买咖啡");
        signIn("13800002022");
        User me = client("13800002022");
        me.accept(done);
        me.accept(left);

        ReceiveTaskDetailActivity detail = detail(done);
        waitUntil("the accepter's actions", () -> detail.findViewById(R.id.ll_receive).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_receive).getVisibility());
        // Once accepted, the publisher's phone number is shown unmasked to the accepter.
        assertEquals("联系方式：13800002021", text(detail, R.id.tv_phone));
        tap(detail.findViewById(R.id.tv_receive_action));
        Intent grade = started(GradeActivity.class);
        assertEquals(done, grade.getIntExtra("taskId", -1));
        // `isReceive` is true here because the accepter grades the task, unlike the owner's
        // grading below.
        assertTrue(grade.getBooleanExtra("isReceive", false));
        assertTrue(detail.isFinishing());
        assertEquals("DONE", owner.status(done));

        ReceiveTaskDetailActivity other = detail(left);
        waitUntil("the accepter's actions", () -> other.findViewById(R.id.ll_receive).getVisibility() == View.VISIBLE);
        tap(other.findViewById(R.id.tv_receive_cancel));
        // Closing waits for the server's reply, so the test polls `isFinishing` instead of
        // asserting it at once.
        waitUntil("the screen to close", other::isFinishing);
        assertEquals("UNCOMPLETED", owner.status(left));
    }

    @Test
    public void theOwnerCancelsAnOpenTaskAndConfirmsADoneOne() {
        User helper = user("13800002031");
        signIn("13800002032");
        User me = client("13800002032");
        int open = me.publish("帮忙遛狗", 0, 0, LAT, LNG);          // no reward: open at once
        int done = me.publish("帮忙修电脑", 0, 0, LAT, LNG);
        helper.accept(done);
        helper.complete(done);

        ReceiveTaskDetailActivity detail = detail(open);
        // With no reward the task opens at once, so the owner sees a non-clickable waiting label
        // and can only cancel.
        waitUntil("the owner's actions", () -> text(detail, R.id.tv_owner_action).equals("等待接收..."));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_owner).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_receive).getVisibility());
        assertFalse(detail.findViewById(R.id.tv_owner_action).isClickable());
        tap(detail.findViewById(R.id.tv_owner_cancel));
        waitForToast("取消成功");
        assertTrue(detail.isFinishing());
        assertEquals("CANCELED", me.status(open));

        ReceiveTaskDetailActivity mine = detail(done);
        waitUntil("the owner's actions", () -> text(mine, R.id.tv_owner_action).equals("确认完成"));
        // Once the helper has completed the task, the owner can no longer cancel and the action
        // confirms instead.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_owner_cancel).getVisibility());
        tap(mine.findViewById(R.id.tv_owner_action));
        Intent grade = started(GradeActivity.class);
        assertEquals(done, grade.getIntExtra("taskId", -1));
        assertFalse(grade.getBooleanExtra("isReceive", true));
        assertEquals("CONFIRMED", me.status(done));
    }

    /** The detail screen as the lists open it. */
    private ReceiveTaskDetailActivity detail(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveTaskDetailActivity.class);
        intent.putExtra("TaskId", taskId);
        return open(ReceiveTaskDetailActivity.class, intent);
    }
}

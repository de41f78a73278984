/*
 * Tests the list of tasks the user accepted, on the receive tab's accepted page and on
 * MyReceivedActivity. The owner opens the tasks and the user accepts them through server clients.
 * For the finished tasks, the user completes them and the owner confirms. A running task opens
 * InProcessTaskActivity with the id under "taskId", and a finished one opens
 * ReceiveTaskDetailActivity under "TaskId". Finished tasks can be deleted, each through the trash
 * button's confirmation, while a running one is refused with a tip. The server's accepted list is
 * checked against the screen after each deletion.
 */
package com.galmerel.chow.module.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.InProcessTaskActivity;
import com.galmerel.chow.activity.ReceiveTaskDetailActivity;
import com.galmerel.chow.module.me.MyReceivedActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** 接收 → 已接 (and 我的接收): the tasks the user accepted. */
public class ReceiveMyTest extends TaskSteps {

    @Test
    public void acceptedTasksOpenByStatusAndFinishedOnesCanBeDeleted() {
        User owner = publisher("13800006001");
        // The three tasks are opened in this order, and the list later shows them newest first:
        // 送文件, 买咖啡, 取快递.
        int running = owner.openTask("帮忙取快递");
        int finished = owner.openTask("帮忙买咖啡");
        int another = owner.openTask("帮忙送文件");
        MainActivity main = signIn("13800006002");
        User me = client("13800006002");
        // The user accepts all three tasks on the server, through a client separate from the app.
        for (int id : new int[] {running, finished, another}) me.accept(id);
        // Only the last two tasks are completed by the user and confirmed by the owner, so 帮忙取快递
        // stays running.
        for (int id : new int[] {finished, another}) {
            me.complete(id);
            owner.confirm(id);
        }

        tapTab(main, "接收");
        // tv_receive switches the receive tab to the accepted page.
        tap(main.findViewById(R.id.tv_receive));
        ReceiveMyFragment mine = page(main, ReceiveMyFragment.class);
        RecyclerView rv = mine.getView().findViewById(R.id.rv_view);
        // The page may have loaded before the tasks were accepted, so it is refreshed to fetch
        // them.
        mine.onRefresh();
        waitUntil("the accepted tasks", () -> titles(rv).equals(Arrays.asList("帮忙送文件", "帮忙买咖啡", "帮忙取快递")));
        assertEquals("已被接收", text(row(rv, "帮忙取快递").findViewById(R.id.tv_status)));
        assertEquals("任务完成", text(row(rv, "帮忙买咖啡").findViewById(R.id.tv_status)));

        tap(row(rv, "帮忙取快递"));
        // A running task opens a different screen, with its id under the lower-case "taskId" key.
        assertEquals(running, started(InProcessTaskActivity.class).getIntExtra("taskId", -1));
        tap(row(rv, "帮忙买咖啡"));
        assertEquals(finished, started(ReceiveTaskDetailActivity.class).getIntExtra("TaskId", -1));

        // Two finished rows are deleted in quick succession. The last argument is the condition
        // that the other task has left the server's accepted list.
        deleteTwoQuickly(main, row(rv, "帮忙送文件"), row(rv, "帮忙买咖啡"), () -> !me.accepted().contains(another));
        waitUntil("the rows to go", () -> titles(rv).equals(Collections.singletonList("帮忙取快递")));
        // On the server, only the running task is still accepted.
        assertEquals(Collections.singletonList(running), me.accepted());
    }

    @Test
    public void aTaskStillRunningIsNotDeleted() {
        User owner = publisher("13800006011");
        int running = owner.openTask("帮忙取快递");
        MainActivity main = signIn("13800006012");
        User me = client("13800006012");
        me.accept(running);
        ReceiveMyFragment mine = page(main, ReceiveMyFragment.class);
        RecyclerView rv = mine.getView().findViewById(R.id.rv_view);
        mine.onRefresh();
        waitUntil("the accepted task", () -> row(rv, "帮忙取快递") != null);

        // The trash button asks for confirmation first. After the tip, the row stays on screen and
        // the server's list is unchanged.
        tap(row(rv, "帮忙取快递").findViewById(R.id.tv_trash));
        confirm();
        waitForToast("进行中的任务不能删除");
        assertNotNull(row(rv, "帮忙取快递"));
        assertEquals(Collections.singletonList(running), me.accepted());
    }

    @Test
    public void withNoAcceptedTaskTheEmptyTextShows() {
        // This user accepted nothing, so the page ends on its empty text with the list hidden.
        MainActivity main = signIn("13800006022");
        View page = page(main, ReceiveMyFragment.class).getView();
        waitUntil("the empty text", () -> page.findViewById(R.id.tv_no_task).getVisibility() == View.VISIBLE);
        assertEquals("暂无已接的任务", text(page.findViewById(R.id.tv_no_task)));
        assertEquals(View.GONE, page.findViewById(R.id.rv_view).getVisibility());
    }

    @Test
    public void myReceivedScreenListsTheTasksAndOpensTheirDetail() {
        User owner = publisher("13800006031");
        int id = owner.openTask("帮忙取快递");
        signIn("13800006032");
        client("13800006032").accept(id);
        // The screen is opened directly with an explicit intent rather than from the main screen.
        MyReceivedActivity screen = open(MyReceivedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyReceivedActivity.class));
        RecyclerView rv = screen.findViewById(R.id.rv_view);
        waitUntil("the accepted task", () -> row(rv, "帮忙取快递") != null);
        assertEquals("我的接收", text(screen, R.id.lt_main_title));
        tap(row(rv, "帮忙取快递"));
        assertEquals(id, started(ReceiveTaskDetailActivity.class).getIntExtra("TaskId", -1));
    }

    /** Taps 确定 on the confirmation the trash button shows. */
    private static void confirm() {
        // The trash button's confirmation is the latest dialog. Tapping its positive button must
        // close it, whatever the server answers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_positive));
        assertFalse(dialog.isShowing());
    }
}

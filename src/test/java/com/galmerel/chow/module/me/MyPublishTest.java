/*
 * Drives the My Publish list against the server. One user publishes three tasks: one cancelled,
 * one accepted by a second user and one left waiting. The test then opens the list from the main
 * screen and checks each row's title, status text and trash icon. Tapping rows shows which screen
 * each status opens. Cancelling from the detail screen must refresh the list. Deleting two
 * finished rows in quick succession is checked on screen and through the server's own listing.
 */
package com.galmerel.chow.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.InProcessTaskActivity;
import com.galmerel.chow.activity.MyPublishTaskDetailActivity;
import com.galmerel.chow.module.publish.PublishTestSupport;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.time.Duration;

public class MyPublishTest extends PublishTestSupport {

    /**
     * Reads the text of one view in the row at this adapter position. row can return null for a
     * row that is not bound, so a NullPointerException follows unless callers have waited for the
     * row first.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE; both GONE and INVISIBLE count as hidden.
     */
    private static boolean trashShown(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.tv_trash).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listOpensTasksByStatusDeletesFinishedOnesAndRefreshesAfterCancel() {
        Client me = user("13900000601", "secret1");
        Client helper = user("13900000602", "secret1");
        // The assertions below expect the newest task first: the waiting task at 0, the running
        // task at 1 and the cancelled task at 2.
        int cancelled = me.publish("旧任务", 0);
        ok(me.form("/task/cancelTask", "taskId", "" + cancelled));
        int running = me.publish("进行中", 0);
        accept(helper, running);
        int waiting = me.publish("等人接", 0);
        MainActivity main = home("13900000601", "secret1");

        click(main, R.id.ll_my_publish);
        MyPublishActivity mine = next(MyPublishActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_view);
        // The list loads asynchronously, and a bound row 2 means all three rows are present.
        waitUntil("my tasks", () -> row(list, 2) != null);
        assertEquals("等人接", rowText(list, 0, R.id.tv_title));
        assertEquals("等待接收", rowText(list, 0, R.id.tv_status));
        assertEquals("已被接收", rowText(list, 1, R.id.tv_status));
        assertEquals("任务取消", rowText(list, 2, R.id.tv_status));
        // Only the cancelled task, the one finished task, offers the trash icon.
        assertTrue(!trashShown(list, 0) && !trashShown(list, 1) && trashShown(list, 2));

        // a running task opens the task in progress, any other its detail
        clickRow(list, 1);
        Intent inProcess = started(InProcessTaskActivity.class);
        // The in-progress screen takes the id under "taskId" and the detail screen under "TaskId";
        // the extras' keys differ in case.
        assertEquals(running, inProcess.getIntExtra("taskId", 0));

        clickRow(list, 0);
        MyPublishTaskDetailActivity detail = next(MyPublishTaskDetailActivity.class);
        assertEquals(waiting, detail.getIntent().getIntExtra("TaskId", 0));
        waitUntil("the task's detail", () -> ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().equals("等人接"));
        click(detail, R.id.tv_cancel);
        waitForToast("取消成功");
        // Runs main-looper work posted up to 500 ms ahead, so any delayed refresh after the toast
        // gets its turn before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Row 0 is the formerly waiting task, now cancelled, so it gains the trash icon.
        waitUntil("the list refreshed", () -> "任务取消".equals(rowText(list, 0, R.id.tv_status)));
        assertTrue(trashShown(list, 0));

        // finished tasks can be deleted, also two in quick succession
        deleteTwoQuickly(mine, row(list, 0), row(list, 2), () -> ok(me.json("/user/getMyPublish", "{\"offset\":0,\"limit\":1000}"))
                .getAsJsonObject().getAsJsonArray("userPublishInfos").size() == 2);
        // Rows 0 and 2 were both finished and deleted, so position 1 either disappears or is left
        // without a title view, and the running task moves to row 0.
        waitUntil("the rows removed", () -> row(list, 1) == null || row(list, 1).findViewById(R.id.tv_title) == null);
        assertEquals("进行中", rowText(list, 0, R.id.tv_title));
        // A limit of 1000 covers every task, so exactly one left means both deletions reached the
        // server.
        JsonArray left = ok(me.json("/user/getMyPublish", "{\"offset\":0,\"limit\":1000}"))
                .getAsJsonObject().getAsJsonArray("userPublishInfos");
        assertEquals(1, left.size());
    }
}

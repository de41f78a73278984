/*
 * Checks the report screen for tasks and circle posts, mostly by reading what the test server
 * stored. The stored reason fields are built from the ticked boxes, each followed by a comma, so
 * ticking boxes 1 and 3 yields "1,3,". The task's or post's id is stored as `sourceId`, and its
 * type is chosen by whether `TaskId` or `CircleId` was passed. A report with no reason is refused
 * on the screen and never sent. An owner reporting their own task is offered a single reason.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galmerel.chow.R;
import com.galmerel.chow.module.receive.TaskSteps;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Reporting a task or a circle post. */
public class ReportTest extends TaskSteps {

    @Test
    public void reasonsAndDescriptionOfATaskReportAreStored() {
        User owner = publisher("13800005001");
        int id = owner.openTask("可疑的任务");
        signIn("13800005002");
        // Opening the detail first, then tapping its report link, shows the link passes the task
        // id on to the report screen.
        ReceiveTaskDetailActivity detail = open(ReceiveTaskDetailActivity.class, intent(ReceiveTaskDetailActivity.class, "TaskId", id));
        waitUntil("the task", () -> text(detail, R.id.tv_title).equals("可疑的任务"));
        tap(detail.findViewById(R.id.tv_report));

        ReportActivity report = open(ReportActivity.class);
        tap(report.findViewById(R.id.cb1));
        tap(report.findViewById(R.id.cb3));
        type(report, R.id.et_des, "要求先转账");
        tap(report.findViewById(R.id.lt_main_title_right));
        waitForToast("举报成功");
        assertTrue(report.isFinishing());

        assertEquals(1, server().reports().size());
        JsonObject stored = server().reports().get(0);
        assertEquals(id, stored.get("sourceId").getAsInt());
        assertEquals("TASK", stored.get("type").getAsString());
        assertEquals("1,3,", stored.get("reasonId").getAsString());
        assertEquals("虚假信息,色情低俗,", stored.get("reason").getAsString());
        assertEquals("要求先转账", stored.get("description").getAsString());
        // The reporter is the signed-in user's phone, not the task owner's.
        assertEquals("13800005002", stored.get("reporter").getAsString());
    }

    @Test
    public void aPostIsReportedAsACirclePost() {
        User poster = user("13800005011");
        // The post is made through the server's JSON API, so no feed screen is involved; the
        // report is then opened with `CircleId` 1 as the id this post is expected to get.
        ok(poster.json("/circle/publicRecord", "{\"content\":\"快来买\",\"miles\":-1,"
                + "\"positionParameter\":{\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}}"));
        signIn("13800005012");
        ReportActivity report = open(ReportActivity.class, intent(ReportActivity.class, "CircleId", 1));
        tap(report.findViewById(R.id.cb2));
        tap(report.findViewById(R.id.lt_main_title_right));
        waitForToast("举报成功");
        JsonObject stored = server().reports().get(0);
        assertEquals("CIRCLE", stored.get("type").getAsString());
        assertEquals(1, stored.get("sourceId").getAsInt());
        assertEquals("广告骚扰,", stored.get("reason").getAsString());
    }

    @Test
    public void withoutAReasonItAsksForOneAndSendsNothing() {
        User owner = publisher("13800005021");
        int id = owner.openTask("普通的任务");
        signIn("13800005022");
        ReportActivity report = open(ReportActivity.class, intent(ReportActivity.class, "TaskId", id));
        type(report, R.id.et_des, "说不清");
        tap(report.findViewById(R.id.lt_main_title_right));
        assertEquals("请选择举报理由", toast());
        // The screen stays open and the server holds no report, so the missing reason is caught
        // before any request.
        assertFalse(report.isFinishing());
        assertTrue(server().reports().isEmpty());
    }

    @Test
    public void theOwnerReportingAnUnfinishedTaskHasOnlyThatReason() {
        signIn("13800005032");
        // Task 1 is never published here; the test checks only the layout chosen from `isMyself`,
        // which hides the reason group and leaves the single `cb7` reason.
        Intent i = intent(ReportActivity.class, "TaskId", 1);
        i.putExtra("isMyself", true);
        ReportActivity report = open(ReportActivity.class, i);
        assertEquals(View.GONE, report.findViewById(R.id.ll_group).getVisibility());
        CheckBox only = report.findViewById(R.id.cb7);
        assertEquals(View.VISIBLE, only.getVisibility());
        assertEquals("对方未完成任务", only.getText().toString());
    }

    /**
     * Builds an intent for the given screen with one int extra, so tests can open a screen
     * directly as the app would.
     */
    private static Intent intent(Class<?> screen, String key, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra(key, id);
        return intent;
    }
}

/*
 * Tests the receive tab's all list, which shows other users' open tasks near the app's default
 * position. A nearby open task shows its reward, place and distance. A task published after the
 * list loaded appears once onRefresh runs, marked when it needs a skill. Tapping a row starts the
 * task's detail screen, and the row's report button starts ReportActivity; both pass the task id
 * as "TaskId". A far-away task and an unpaid one are both left out, which leaves the empty text
 * showing.
 */
package com.galmerel.chow.module.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ReceiveTaskDetailActivity;
import com.galmerel.chow.activity.ReportActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** 接收 → 全部: the other users' open tasks near the user. */
public class ReceiveAllTest extends TaskSteps {

    @Test
    public void nearbyOpenTasksListRefreshAndOpenDetailOrReport() {
        User owner = publisher("13800001001");
        // The task lies 0.001° of latitude north of the default position. One degree of latitude
        // is about 111 km, so the row shows "111M".
        int first = owner.openTask("帮忙取快递", 12.5, 0, LAT + 0.001, LNG);
        MainActivity main = signIn("13800001002");
        tapTab(main, "接收");
        ReceiveAllFragment all = page(main, ReceiveAllFragment.class);
        RecyclerView rv = all.getView().findViewById(R.id.rv_all);

        waitUntil("the first task", () -> titles(rv).equals(Collections.singletonList("帮忙取快递")));
        View row = row(rv, "帮忙取快递");
        assertEquals("12.50 RMB", text(row.findViewById(R.id.tv_money)));
        assertEquals("天安门广场", text(row.findViewById(R.id.tv_place)));
        assertEquals("111M", text(row.findViewById(R.id.tv_distance)));

        // A task that needs no skill keeps its skill mark INVISIBLE, so the row's layout does not
        // shift.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_skill).getVisibility());

        // a task published after the list loaded shows after a pull; one that needs a skill is marked
        int second = ok(owner.json("/task/publishTask", "{\"title\":\"帮忙修电脑\",\"taskType\":\"PROFESSIONAL\","
                + "\"needSkills\":[{\"id\":1,\"tag\":\"电脑维修\"}],\"duration\":" + 60 * MINUTE + ",\"count\":1,"
                + "\"isDonated\":false,\"latitude\":" + LAT + ",\"longitude\":" + (LNG + 0.002) + "}"))
                .getAsJsonObject().get("taskId").getAsInt();
        // The pull is simulated by calling onRefresh directly. The second task needs a skill and
        // lies 0.002° of longitude away.
        all.onRefresh();
        waitUntil("the refreshed list", () -> titles(rv).equals(Arrays.asList("帮忙取快递", "帮忙修电脑")));
        assertEquals(View.VISIBLE, row(rv, "帮忙修电脑").findViewById(R.id.iv_skill).getVisibility());
        // The fragment's static receiveCount matches the two listed tasks after the refresh.
        assertEquals(2, ReceiveAllFragment.receiveCount);

        // started() only checks which screen was asked for and takes it off the queue, so the
        // detail screen is never created.
        tap(row(rv, "帮忙修电脑"));
        Intent detail = started(ReceiveTaskDetailActivity.class);
        assertEquals(second, detail.getIntExtra("TaskId", -1));

        // The report button sits inside the row; tapping it starts ReportActivity for the first
        // task, not the row's detail screen.
        tap(row(rv, "帮忙取快递").findViewById(R.id.tv_report));
        Intent report = started(ReportActivity.class);
        assertEquals(first, report.getIntExtra("TaskId", -1));
    }

    @Test
    public void withNoOpenTaskNearTheEmptyTextShows() {
        User owner = publisher("13800001011");
        owner.openTask("远处的任务", 5, 0, LAT + 0.45, LNG);          // about 50 km away
        owner.publish("未支付的任务", 5, 0, LAT + 0.001, LNG);          // not paid: not open yet
        MainActivity main = signIn("13800001012");
        tapTab(main, "接收");
        View page = page(main, ReceiveAllFragment.class).getView();
        // The list loads on its own, so the empty text is waited for before its wording and the
        // hidden list are checked.
        waitUntil("the empty text", () -> page.findViewById(R.id.tv_no_task).getVisibility() == View.VISIBLE);
        assertEquals("附近暂无任务", text(page.findViewById(R.id.tv_no_task)));
        assertEquals(View.GONE, page.findViewById(R.id.rv_all).getVisibility());
        assertTrue(titles((RecyclerView) page.findViewById(R.id.rv_all)).isEmpty());
    }
}

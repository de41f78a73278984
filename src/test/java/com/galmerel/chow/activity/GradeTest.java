/*
 * Tests the rating screen reached after a task. A publisher opens a task and the signed-in user
 * accepts it. The accepter completes it from the in-progress screen, which starts GradeActivity,
 * and the grade sent there shows up as the publisher's star on the server. A grade sent before
 * completion must be refused and must leave the star as it was.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galmerel.chow.R;
import com.galmerel.chow.module.receive.TaskSteps;

import org.junit.Test;

/** Rating the other party after a task. */
public class GradeTest extends TaskSteps {

    @Test
    public void starsForSpeedAndServiceSetTheOtherPartysCredit() {
        User owner = publisher("13800004001");
        int id = owner.openTask("帮忙取快递");
        signIn("13800004002");
        client("13800004002").accept(id);
        InProcessTaskActivity task = open(InProcessTaskActivity.class, inProcess(id));
        waitUntil("the task", () -> text(task, R.id.tv_receive_action).equals("完成任务"));
        tap(task.findViewById(R.id.tv_receive_action));

        // Opens the rating screen the completion tap started.
        GradeActivity left = open(GradeActivity.class);
        // leaving without grading sends no grade
        tap(left.findViewById(R.id.speed1));
        // Leaves by the title bar's back control after picking one star, so that speed choice must
        // not reach the server.
        tap(left.findViewById(R.id.lt_main_title_left));
        close(left);
        // Reopens the rating screen with the same intent, so the second attempt rates the same
        // task.
        GradeActivity grade = open(GradeActivity.class, left.getIntent());
        tap(grade.findViewById(R.id.speed3));
        tap(grade.findViewById(R.id.service4));
        type(grade, R.id.et_comment, "很准时");
        tap(grade.findViewById(R.id.tv_grade));
        waitForToast("评价成功");
        assertTrue(grade.isFinishing());
        // Speed 3 and service 4 give (3 + 4) / 2 = 3.5. The abandoned speed-1 choice would have
        // changed this value.
        assertEquals(3.5, owner.star(), 0.001);
    }

    @Test
    public void aGradeBeforeTheTaskIsDoneIsRefusedAndTheScreenStays() {
        User owner = publisher("13800004011");
        int id = owner.openTask("帮忙买咖啡");
        signIn("13800004012");
        client("13800004012").accept(id);
        // Built by hand, as the accepter's in-progress screen would build it (isReceive true), but
        // before any completion.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GradeActivity.class);
        intent.putExtra("taskId", id);
        intent.putExtra("isReceive", true);
        GradeActivity grade = open(GradeActivity.class, intent);

        tap(grade.findViewById(R.id.speed1));
        tap(grade.findViewById(R.id.tv_grade));
        waitForToast("任务尚未完成");
        assertFalse(grade.isFinishing());
        // The refused grade leaves the publisher's star at 5.0.
        assertEquals(5.0, owner.star(), 0.001);
    }

    private static Intent inProcess(int taskId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InProcessTaskActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }
}

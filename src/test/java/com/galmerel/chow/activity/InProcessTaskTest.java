/*
 * Tests InProcessTaskActivity from both sides of a task. For the accepter, it shows the place, the
 * publisher's phone, both parties on the map, a call action and a completion action. For the
 * publisher, it shows the accepter's phone, tracks the accepter's moves, and offers confirm, pay
 * or cancel depending on the task's state. Other parties act through the server, with moveTo
 * shifting their reported position. Map markers are compared as sets of positions rounded to four
 * decimals, so their order does not matter.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.receive.TaskSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The task in progress, as its accepter and its publisher see it. */
public class InProcessTaskTest extends TaskSteps {

    @Test
    public void theAccepterSeesBothPartiesCallsThePublisherAndCompletes() {
        User owner = publisher("13800003001");
        int id = owner.openTask("帮忙取快递");
        // The publisher is moved 0.01 degrees away so its marker cannot coincide with the
        // signed-in user's, which sits at LAT,LNG.
        owner.moveTo(LAT + 0.01, LNG + 0.01);
        signIn("13800003002");
        // Accepting from the detail screen starts the in-progress screen that open picks up next.
        tap(detailOf(id).findViewById(R.id.tv_receive));
        InProcessTaskActivity task = open(InProcessTaskActivity.class);

        waitUntil("the task", () -> text(task, R.id.tv_place).equals("地点：天安门广场"));
        assertEquals("联系方式：13800003001", text(task, R.id.tv_phone));
        // The accepter's panel is shown and the publisher's panel is hidden.
        assertEquals(View.VISIBLE, task.findViewById(R.id.ll_receive).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.ll_owner).getVisibility());
        // the map: the user where the phone is, the publisher where the sync says
        waitUntil("both parties on the map", () -> markers(task).size() == 2);
        assertEquals(places(new LatLng(LAT, LNG), new LatLng(LAT + 0.01, LNG + 0.01)), markers(task));

        tap(task.findViewById(R.id.ll_phone));
        // The call intent names no activity class, so it is taken with a null class.
        Intent call = started(null);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800003001", call.getDataString());

        tap(task.findViewById(R.id.lt_main_title_right));
        // The details screen reads its id from the extra TaskId, spelled differently from the
        // taskId the in-progress and rating screens use.
        assertEquals(id, started(ReceiveTaskDetailActivity.class).getIntExtra("TaskId", -1));

        // Completing opens the rating screen for the accepter (isReceive true), closes this screen
        // and marks the task DONE on the server.
        tap(task.findViewById(R.id.tv_receive_action));
        Intent grade = started(GradeActivity.class);
        assertEquals(id, grade.getIntExtra("taskId", -1));
        assertTrue(grade.getBooleanExtra("isReceive", false));
        assertTrue(task.isFinishing());
        assertEquals("DONE", owner.status(id));
    }

    @Test
    public void givingUpAsksFirstThenMovesTheTask() {
        User owner = publisher("13800003011");
        int id = owner.openTask("帮忙买咖啡");
        signIn("13800003012");
        client("13800003012").accept(id);
        InProcessTaskActivity task = inProcess(id);
        waitUntil("the task", () -> task.findViewById(R.id.ll_receive).getVisibility() == View.VISIBLE);

        tap(task.findViewById(R.id.tv_receive_cancel));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The negative button backs out, and the task stays ACCEPTING with the screen still open.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("ACCEPTING", owner.status(id));
        assertFalse(task.isFinishing());

        tap(task.findViewById(R.id.tv_receive_cancel));
        // A second tap raises a new dialog, and its positive button gives the task up.
        Dialog again = ShadowDialog.getLatestDialog();
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the screen to close", task::isFinishing);
        assertEquals("UNCOMPLETED", owner.status(id));
    }

    @Test
    public void thePublisherCallsTheAccepterAndConfirmsCompletion() {
        User helper = user("13800003021");
        MainActivity main = signIn("13800003022");
        User me = client("13800003022");
        int id = me.publish("帮忙修电脑", 0, 0, LAT, LNG);
        helper.accept(id);
        helper.moveTo(LAT - 0.01, LNG);
        // The main screen learns of the accepted task from a sync that stores the accepter's phone
        // in receivePhoneNumber. The tap on rl_task needs that value first.
        waitUntil("the task in progress from the sync", () -> helper.phone.equals(MainActivity.receivePhoneNumber));

        click(main, R.id.rl_task);
        InProcessTaskActivity task = open(InProcessTaskActivity.class);
        waitUntil("the owner's view", () -> text(task, R.id.tv_owner_action).equals("已被接收,正在进行中"));
        // Once the task is accepted, the publisher sees neither the place row nor the cancel
        // action.
        assertEquals(View.GONE, task.findViewById(R.id.ll_place).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.tv_owner_cancel).getVisibility());
        assertEquals("联系方式：13800003021", text(task, R.id.tv_phone));
        waitUntil("both parties on the map", () -> markers(task).size() == 2);
        assertEquals(places(new LatLng(LAT, LNG), new LatLng(LAT - 0.01, LNG)), markers(task));
        tap(task.findViewById(R.id.ll_phone));
        assertEquals("tel:13800003021", started(null).getDataString());
        tap(task.findViewById(R.id.lt_main_title_right));
        assertEquals(id, started(MyPublishTaskDetailActivity.class).getIntExtra("TaskId", -1));
        // a closed screen hears no more syncs
        close(task);
        // The new position is checked on a freshly opened screen. That proves a sync carrying it
        // went out before the closed screen is checked.
        helper.moveTo(LAT - 0.02, LNG);
        InProcessTaskActivity again = inProcess(id);
        waitUntil("the accepter moved", () -> markers(again).contains(place(new LatLng(LAT - 0.02, LNG))));
        assertTrue(markers(task).isEmpty());

        helper.complete(id);
        InProcessTaskActivity done = inProcess(id);
        // After the accepter completes the task, the publisher's action changes to 确认完成.
        waitUntil("the confirm action", () -> text(done, R.id.tv_owner_action).equals("确认完成"));
        tap(done.findViewById(R.id.tv_owner_action));
        Intent grade = started(GradeActivity.class);
        assertEquals(id, grade.getIntExtra("taskId", -1));
        // The publisher's rating intent has isReceive false, and confirming moves the task to
        // CONFIRMED.
        assertFalse(grade.getBooleanExtra("isReceive", true));
        assertEquals("CONFIRMED", me.status(id));
    }

    @Test
    public void thePublisherCancelsAnUnpaidTask() {
        signIn("13800003032");
        User me = client("13800003032");
        // With the reward unpaid, the publisher sees a pay action and may still cancel.
        int id = me.publish("帮忙拿外卖", 8, 0, LAT, LNG);     // a reward not paid yet
        InProcessTaskActivity task = inProcess(id);
        waitUntil("the owner's view", () -> task.findViewById(R.id.ll_owner).getVisibility() == View.VISIBLE);
        assertEquals("立即支付", text(task, R.id.tv_owner_action));
        assertEquals(View.VISIBLE, task.findViewById(R.id.tv_owner_cancel).getVisibility());

        tap(task.findViewById(R.id.tv_owner_cancel));
        waitForToast("取消成功");
        assertTrue(task.isFinishing());
        assertEquals("CANCELED", me.status(id));
    }

    @Test
    public void detailsOfATaskThatDidNotLoadOpenNothing() {
        MainActivity main = signIn("13800003041");
        // With nothing to load, the screen shows the failure tip and has no task id for the
        // details button.
        click(main, R.id.rl_task);      // no task in progress
        InProcessTaskActivity task = open(InProcessTaskActivity.class);
        waitForToast("获取失败，请重试");
        tap(task.findViewById(R.id.lt_main_title_right));
        // peek checks for a started activity without taking it from the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private ReceiveTaskDetailActivity detailOf(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveTaskDetailActivity.class);
        intent.putExtra("TaskId", taskId);
        ReceiveTaskDetailActivity detail = open(ReceiveTaskDetailActivity.class, intent);
        // The 接收 label appears once the task has loaded, so the tap on it is not lost.
        waitUntil("the task", () -> text(detail, R.id.tv_receive).equals("接收"));
        return detail;
    }

    /** The screen as the lists and the main screen open it. */
    private InProcessTaskActivity inProcess(int taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProcessTaskActivity.class);
        intent.putExtra("taskId", taskId);
        return open(InProcessTaskActivity.class, intent);
    }

    /**
     * Collects the on-screen markers' positions as rounded strings. Markers at the same rounded
     * place count once, which is why the tests keep the parties apart.
     */
    private static Set<String> markers(InProcessTaskActivity task) {
        Set<String> at = new HashSet<>();
        for (Marker m : ((MapView) task.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            at.add(place(m.getPosition()));
        }
        return at;
    }

    private static Set<String> places(LatLng... points) {
        Set<String> at = new HashSet<>();
        for (LatLng p : points) at.add(place(p));
        return at;
    }

    private static String place(LatLng p) {
        // Four decimals keep a 0.01-degree offset distinct, while hiding tiny floating-point
        // differences between the positions sent and those shown on the map.
        return String.format("%.4f,%.4f", p.latitude, p.longitude);
    }
}

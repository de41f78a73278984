/*
 * Checks the separate pay screen that the owner reaches from an unpaid task's owner action. It is
 * reached from the in-progress screen and from the task detail screen. Each test waits until the
 * owner row shows "立即支付" and taps it. It then enters the pay password in the dialog and checks the
 * server's task status and the user's balance. Paying the reward of 20 from a balance of 50
 * succeeds, and from a balance of 5 it leads to the wallet.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.R;
import com.galmerel.chow.module.me.WalletActivity;
import com.galmerel.chow.module.publish.PublishTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class PayActivityTest extends PublishTestSupport {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerPaysUnpaidTaskOnPayScreenFromTaskInProgress() {
        Client me = user("13900000301", "secret1");
        me.setPayPassword(PAY_PWD);
        me.recharge(50);
        int taskId = me.publish("取快递", 20);
        home("13900000301", "secret1");

        // The in-progress screen reads its task from the lower-case `taskId` extra, while the
        // detail screen below uses `TaskId`.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InProcessTaskActivity.class).putExtra("taskId", taskId);
        InProcessTaskActivity inProcess = Robolectric.buildActivity(InProcessTaskActivity.class, open).setup().get();
        waitUntil("the unpaid task", () -> inProcess.findViewById(R.id.ll_owner).getVisibility() == View.VISIBLE
                && "立即支付".equals(text(inProcess, R.id.tv_owner_action)));
        click(inProcess, R.id.tv_owner_action);

        PayActivity pay = next(PayActivity.class);
        click(pay, R.id.tv_pay);
        enterPayPassword(pay, "PayPasswordDialog", PAY_PWD);
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        // Finishing with RESULT_OK is how the pay screen reports success to the screen that
        // started it; 50 minus the reward of 20 leaves the asserted 30.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("PAYING", me.task(taskId).get("status").getAsString());
        assertEquals(30.0, me.balance(), 0.001);
    }

    @Test
    public void balanceTooLowOnPayScreenLeadsToWalletAndLeavesTaskUnpaid() {
        Client me = user("13900000302", "secret1");
        me.setPayPassword(PAY_PWD);
        me.recharge(5);
        int taskId = me.publish("买咖啡", 20);
        home("13900000302", "secret1");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReceiveTaskDetailActivity.class).putExtra("TaskId", taskId);
        ReceiveTaskDetailActivity detail = Robolectric.buildActivity(ReceiveTaskDetailActivity.class, open).setup().get();
        waitUntil("the unpaid task", () -> detail.findViewById(R.id.ll_owner).getVisibility() == View.VISIBLE
                && "立即支付".equals(text(detail, R.id.tv_owner_action)));
        click(detail, R.id.tv_owner_action);

        // The pay screen is built from the intent the detail started for a result, so it gets the
        // same extras the app passes.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, startedForResult(detail)).setup().get();
        click(pay, R.id.tv_pay);
        enterPayPassword(pay, "PayPasswordDialog", PAY_PWD);
        waitForToast("余额不足，请充值");
        // The wallet opens only after a delay, so the looper is advanced 2000 ms first; the pay
        // screen stays open and the 5 balance, below the reward of 20, is untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        next(WalletActivity.class);
        assertFalse(pay.isFinishing());
        assertEquals("PUBLISHING", me.task(taskId).get("status").getAsString());
        assertEquals(5.0, me.balance(), 0.001);
    }
}

/*
 * Tops up the wallet through the recharge screen, while the Ping++ SDK's test mode decides whether
 * a payment succeeds. wallet signs a fresh account in, opens the wallet and waits until its
 * refresh spinner stops, so the starting balance has loaded. Each test then checks the toast and
 * whether the recharge screen finishes. It also checks the balance as the server reports it to
 * another login and as the wallet shows it.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.recharge;
import static com.galmerel.chow.module.me.MeSteps.text;
import static com.galmerel.chow.module.me.MeSteps.waitFor;
import static com.galmerel.chow.module.me.MeSteps.openWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppTest {
    private static final String PHONE = "13812000201", PWD = "secret1";

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after every test to keep one outcome from
        // carrying into the next, whatever the order.
        PingppTestMode.setPaid(false);
    }

    private WalletActivity wallet() {
        account(PHONE, PWD);
        MainActivity main = loginAs(PHONE, PWD);
        WalletActivity wallet = openWallet(main);
        waitFor("the balance", () -> wallet.findViewById(R.id.srl) != null
                && !((android.support.v4.widget.SwipeRefreshLayout) wallet.findViewById(R.id.srl)).isRefreshing());
        return wallet;
    }

    @Test
    public void paidRechargeShowsSuccessAndTheWalletShowsTheHigherBalance() {
        WalletActivity wallet = wallet();
        PingppTestMode.setPaid(true);
        RechargeActivity recharge = recharge(wallet, "19.99");
        // The recharge screen shows the balance from when it opened, 0.00, before the payment
        // completes.
        assertEquals("账户余额：0.00元", text(recharge, R.id.tv_balance));
        waitForToast("充值成功");
        assertTrue(recharge.isFinishing());
        assertEquals("19.99", OtherUser.login(PHONE, PWD).wallet().toPlainString());
        // The wallet reloads on its own after a successful payment, so it is polled rather than
        // reopened.
        waitFor("the wallet refreshed", () -> "19.99".equals(text(wallet, R.id.tv_balance)));
    }

    @Test
    public void unpaidRechargeShowsFailureAndTheBalanceStays() {
        WalletActivity wallet = wallet();
        RechargeActivity recharge = recharge(wallet, "50");
        waitForToast("充值失败，请稍后重试");
        assertFalse(recharge.isFinishing());
        assertEquals("0.00", OtherUser.login(PHONE, PWD).wallet().toPlainString());
        // A failed payment leaves both the server balance and the shown balance at zero.
        assertEquals("0.00", text(wallet, R.id.tv_balance));
    }

    @Test
    public void emptyAmountShowsItsTipAndOffersNoPayment() {
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.tv_recharge).performClick();
        RechargeActivity recharge = MeSteps.next(RechargeActivity.class);
        click(recharge, R.id.tv_buy);
        assertEquals("请输入充值余额", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // Drains every recorded start. Plain startActivity records request code -1, so only a real
        // start-for-result, such as a payment, fails the check.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r;
                (r = shadowOf(recharge).getNextStartedActivityForResult()) != null; ) {
            assertTrue("no payment started", r.requestCode < 0);
        }
    }
}

/*
 * Tests withdrawing from the wallet to the account typed into AliWithdrawActivity. A successful
 * withdrawal lowers the server-side balance by the amount and adds a statement row. Too large an
 * amount, a blank account or a wrong pay password each leave the balance unchanged and show a tip.
 * Each test first calls signedInWithPayPassword, which registers the user, sets the pay password
 * through a separate server client and then logs in through the app. That client, kept in the
 * client field, is what the balance checks read from, so it is only usable after that call.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.dialog;
import static com.galmerel.chow.module.me.MeSteps.enterPayPassword;
import static com.galmerel.chow.module.me.MeSteps.fund;
import static com.galmerel.chow.module.me.MeSteps.openWallet;
import static com.galmerel.chow.module.me.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WithdrawTest extends AppTest {
    /**
     * PAY is the six-digit pay password stored for the user; the wrong-password test sends a
     * different six digits.
     */
    private static final String PHONE = "13812000301", PWD = "secret1", PAY = "135790";
    /**
     * Set by signedInWithPayPassword; reading it before that call gives null.
     */
    private OtherUser client;

    @After
    public void unpaid() {
        PingppTestMode.setPaid(false);
    }

    /**
     * account() runs first so that the server login on the next line has a user to log into. The
     * pay password is set before the app login, so the app can ask for it on withdrawal.
     */
    private MainActivity signedInWithPayPassword() {
        account(PHONE, PWD);
        client = OtherUser.login(PHONE, PWD);
        client.setPayPassword(PAY);
        return loginAs(PHONE, PWD);
    }

    /**
     * Submits the withdraw form with the three fields typed in, without waiting for any answer. It
     * returns the form so the caller can check whether it closed.
     */
    private static AliWithdrawActivity withdraw(WalletActivity wallet, String yuan, String account, String name) {
        wallet.findViewById(R.id.tv_withdraw).performClick();
        AliWithdrawActivity withdraw = MeSteps.next(AliWithdrawActivity.class);
        type(withdraw, R.id.et_money, yuan);
        type(withdraw, R.id.et_account, account);
        type(withdraw, R.id.et_name, name);
        click(withdraw, R.id.tv_withdraw);
        return withdraw;
    }

    @Test
    public void withdrawLowersTheBalanceAndTheStatementShowsIt() {
        // fund() leaves the user with 100 yuan, which gives the withdrawal a known starting
        // balance.
        WalletActivity wallet = fund(signedInWithPayPassword(), "100");
        AliWithdrawActivity withdraw = withdraw(wallet, "0.29", "zhangsan@example.com", "张三");
        Dialog password = dialog();
        // Before any password is typed, the password box repeats the amount followed by " 元".
        assertEquals("0.29 元", ((android.widget.TextView) password.findViewById(R.id.tv)).getText().toString());
        enterPayPassword(PAY);
        waitForToast("提现成功，请耐心等待到账");
        assertTrue(withdraw.isFinishing());
        // The server balance is 100 − 0.29 = 99.71, read through the test's own client rather than
        // from the app's screen.
        assertEquals("99.71", client.wallet().toPlainString());

        wallet.findViewById(R.id.lt_main_title_right).performClick();
        AccountDetailActivity statement = MeSteps.next(AccountDetailActivity.class);
        RecyclerView rows = statement.findViewById(R.id.rv_view);
        // Two rows are expected: the recharge from fund() and this withdrawal.
        MeSteps.waitFor("the statement", () -> rows.getAdapter().getItemCount() == 2);
        // The decor view is laid out so the list has child views; child 0 is then the newest row,
        // the withdrawal.
        MeSteps.layout(statement.getWindow().getDecorView());
        View newest = rows.getChildAt(0);
        assertEquals("提现", text(newest, R.id.tv_type));
        assertEquals("-0.29", text(newest, R.id.tv_money));
    }

    @Test
    public void moreThanTheBalanceShowsItsTipAndAsksNoPassword() {
        WalletActivity wallet = openWallet(signedInWithPayPassword());
        // The wallet's refresh is allowed to finish first, so the withdrawal is checked against
        // the loaded zero balance rather than one still being fetched.
        MeSteps.waitFor("the balance", () -> !((android.support.v4.widget.SwipeRefreshLayout)
                wallet.findViewById(R.id.srl)).isRefreshing());
        AliWithdrawActivity withdraw = withdraw(wallet, "10", "zhangsan@example.com", "张三");
        assertEquals("余额不足", toast());
        // A refused amount must not open the password box at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(withdraw.isFinishing());
        // Nothing was recharged in this test, so the server balance is still 0.00.
        assertEquals("0.00", client.wallet().toPlainString());
    }

    @Test
    public void missingAccountOrNameShowsItsTip() {
        WalletActivity wallet = fund(signedInWithPayPassword(), "100");
        // The account field is left blank, which is enough for the tip; the balance stays at
        // 100.00.
        withdraw(wallet, "10", "", "张三");
        assertEquals("请输入正确金额和支付宝账号", toast());
        assertEquals("100.00", client.wallet().toPlainString());
    }

    @Test
    public void wrongPayPasswordIsRefusedAndTheBalanceStays() {
        WalletActivity wallet = fund(signedInWithPayPassword(), "100");
        AliWithdrawActivity withdraw = withdraw(wallet, "30", "zhangsan@example.com", "张三");
        // "000000" differs from PAY, so the server refuses it and the form stays open.
        enterPayPassword("000000");
        waitForToast("支付密码错误");
        assertFalse(withdraw.isFinishing());
        assertEquals("100.00", client.wallet().toPlainString());
    }
}

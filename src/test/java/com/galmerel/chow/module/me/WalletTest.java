/*
 * Registers a fresh user, signs in, and recharges 30 yuan while the payment SDK's test mode
 * reports every payment as paid. It then reopens the wallet and checks that the balance it shows
 * is the one passed on to the withdraw, buy and statement screens.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.openWallet;
import static com.galmerel.chow.module.me.MeSteps.recharge;
import static com.galmerel.chow.module.me.MeSteps.text;
import static com.galmerel.chow.module.me.MeSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.junit.Test;

public class WalletTest extends AppTest {
    @After
    public void unpaid() {
        // Paid mode is switched back off after each test, so a later test only gets paid recharges
        // if it sets the mode itself.
        PingppTestMode.setPaid(false);
    }

    @Test
    public void walletShowsTheServersBalanceAndHandsItToItsScreens() {
        account("13812000101", "secret1");
        MainActivity main = loginAs("13812000101", "secret1");
        // Paid must be on before recharge() runs, or the recharge would not succeed and no success
        // toast would appear.
        PingppTestMode.setPaid(true);
        recharge(openWallet(main), "30");
        waitForToast("充值成功");

        WalletActivity wallet = openWallet(main);
        // The balance is waited for rather than read once, because the reopened wallet may not
        // show the recharged amount straight away.
        waitFor("the balance", () -> "30.00".equals(text(wallet, R.id.tv_balance)));
        wallet.findViewById(R.id.tv_withdraw).performClick();
        // The withdraw screen gets the balance as a string extra, in the same two-decimal form the
        // wallet shows ("30.00").
        assertEquals("30.00", MeSteps.next(AliWithdrawActivity.class).getIntent().getStringExtra("balance"));
        wallet.findViewById(R.id.ll_buy).performClick();
        assertEquals("账户余额：30.00元", text(MeSteps.next(BuyActivity.class), R.id.tv_balance));
        wallet.findViewById(R.id.lt_main_title_right).performClick();
        MeSteps.next(AccountDetailActivity.class);
    }
}

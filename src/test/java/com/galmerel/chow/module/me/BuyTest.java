/*
 * Covers the distance purchase screen reached from the wallet. Permanent distance (ll_buy) costs
 * 50 元 per km and temporary distance (ll_extras) costs 0.50 元 per km. Further cases are a purchase
 * the balance cannot cover and an empty distance. Each test signs in the app and a second client
 * to the same account. The client sets the pay password and afterwards reads miles and balance
 * back from the server.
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

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BuyTest extends AppTest {
    private static final String PHONE = "13812000401", PWD = "secret1", PAY = "246810";
    /**
     * Set by signedInWithPayPassword, so each test must call that before using client.
     */
    private OtherUser client;

    @After
    public void unpaid() {
        PingppTestMode.setPaid(false);
    }

    /**
     * The pay password is set through the client before the app logs in.
     */
    private MainActivity signedInWithPayPassword() {
        account(PHONE, PWD);
        client = OtherUser.login(PHONE, PWD);
        client.setPayPassword(PAY);
        return loginAs(PHONE, PWD);
    }

    /**
     * row picks which kind of distance is bought; km is typed as given, including an empty string.
     */
    private static BuyActivity buy(WalletActivity wallet, int row, String km) {
        wallet.findViewById(row).performClick();
        BuyActivity buy = MeSteps.next(BuyActivity.class);
        type(buy, R.id.et_distance, km);
        return buy;
    }

    @Test
    public void permanentDistanceIsPricedPaidAndRaisesTheMiles() {
        WalletActivity wallet = fund(signedInWithPayPassword(), "100");
        BuyActivity buy = buy(wallet, R.id.ll_buy, "1");
        assertEquals("你可以通过购买距离扩大你的影响力", text(buy, R.id.tv_tip));
        assertEquals("50.00元", text(buy, R.id.et_price));
        click(buy, R.id.tv_buy);
        Dialog password = dialog();
        assertEquals("50.00元", ((android.widget.TextView) password.findViewById(R.id.tv)).getText().toString());
        enterPayPassword(PAY);
        waitForToast("购买成功");
        assertTrue(buy.isFinishing());
        // 1 km adds 1000 to the starting 5000 miles, and 100 − 50 leaves 50.00 in the wallet.
        assertEquals(6000, client.userInfo().get("miles").getAsInt());
        assertEquals("50.00", client.wallet().toPlainString());
    }

    @Test
    public void temporaryDistanceCostsHalfAYuanPerKm() {
        WalletActivity wallet = fund(signedInWithPayPassword(), "10");
        BuyActivity buy = buy(wallet, R.id.ll_extras, "4");
        assertEquals("你可以通过购买距离扩大你的临时影响力", text(buy, R.id.tv_tip));
        assertEquals("2.00元", text(buy, R.id.et_price));
        click(buy, R.id.tv_buy);
        enterPayPassword(PAY);
        waitForToast("购买成功");
        // 4 km at 0.50 元 each is 2.00 元, so the balance is 10 − 2 = 8.00 and miles become 5000 +
        // 4000 = 9000.
        assertEquals(9000, client.userInfo().get("miles").getAsInt());
        assertEquals("8.00", client.wallet().toPlainString());
    }

    @Test
    public void distanceBeyondTheBalanceIsRefusedWithTheServersMessage() {
        // No fund call is made, so nothing has been recharged and the 50 元 purchase is refused
        // with miles left at 5000.
        WalletActivity wallet = openWallet(signedInWithPayPassword());
        BuyActivity buy = buy(wallet, R.id.ll_buy, "1");
        click(buy, R.id.tv_buy);
        enterPayPassword(PAY);
        waitForToast("余额不足，请充值");
        assertFalse(buy.isFinishing());
        assertEquals(5000, client.userInfo().get("miles").getAsInt());
    }

    @Test
    public void noDistanceShowsItsTipAndAsksNoPassword() {
        WalletActivity wallet = openWallet(signedInWithPayPassword());
        BuyActivity buy = buy(wallet, R.id.ll_buy, "");
        assertEquals("0元", text(buy, R.id.et_price));
        click(buy, R.id.tv_buy);
        assertEquals("请填写购买距离", toast());
        // The empty distance is rejected before any pay-password dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

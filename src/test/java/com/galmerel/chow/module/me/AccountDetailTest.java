/*
 * Builds a two-entry ledger: a 100 元 recharge through the app, then a temporary-distance purchase
 * made by the second client with the pay password. It checks that the statement screen lists them
 * newest first, each with its type, signed amount and colour. The expected times come from the
 * server's own timestamps, formatted with DataUtil.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.fund;
import static com.galmerel.chow.module.me.MeSteps.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.util.DataUtil;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonArray;
import com.pingplusplus.ui.PingppTestMode;

import org.junit.After;
import org.junit.Test;

public class AccountDetailTest extends AppTest {
    private static final String PHONE = "13812000501", PWD = "secret1";

    @After
    public void unpaid() {
        // fund turns paid mode on, so it is reset after each test and later tests start unpaid.
        PingppTestMode.setPaid(false);
    }

    @Test
    public void statementShowsEachEntryWithTypeDateSignAndAmount() {
        account(PHONE, PWD);
        OtherUser client = OtherUser.login(PHONE, PWD);
        client.setPayPassword("112233");
        WalletActivity wallet = fund(loginAs(PHONE, PWD), "100");
        // 1 km of temporary distance bought on another device: 0.50 元
        client.form("/pay/buyTemporaryDistance", "miles", "1000", "payPassword", MD5Util.getPayPassword("112233"));
        // The server's ledger is in the same order as the rows, so index 0 is the purchase and
        // index 1 is the recharge.
        JsonArray ledger = client.json("/user/getAccountDetail", "{\"offset\":0,\"limit\":10}").getAsJsonArray("result");

        wallet.findViewById(R.id.lt_main_title_right).performClick();
        AccountDetailActivity statement = MeSteps.next(AccountDetailActivity.class);
        RecyclerView rows = statement.findViewById(R.id.rv_view);
        // The wait is for exactly two items, so an extra ledger entry would stall this step until
        // the wait times out.
        MeSteps.waitFor("the statement", () -> rows.getAdapter().getItemCount() == 2);
        // The RecyclerView creates child rows only after measure and layout, so getChildAt would
        // find nothing without this step.
        MeSteps.layout(statement.getWindow().getDecorView());

        View bought = rows.getChildAt(0), charged = rows.getChildAt(1);
        assertEquals("购买临时距离", text(bought, R.id.tv_type));
        assertEquals("-0.50", text(bought, R.id.tv_money));
        assertEquals(Color.parseColor("#333333"), ((TextView) bought.findViewById(R.id.tv_money)).getCurrentTextColor());
        assertEquals(DataUtil.getData(ledger.get(0).getAsJsonObject().get("time").getAsLong()), text(bought, R.id.tv_time));
        assertEquals("充值", text(charged, R.id.tv_type));
        // This is the amount passed to fund, shown with two decimals and a plus sign.
        assertEquals("+100.00", text(charged, R.id.tv_money));
        assertEquals(Color.parseColor("#FDD000"), ((TextView) charged.findViewById(R.id.tv_money)).getCurrentTextColor());
        assertEquals(DataUtil.getData(ledger.get(1).getAsJsonObject().get("time").getAsLong()), text(charged, R.id.tv_time));
    }
}

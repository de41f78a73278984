/*
 * Stand-in for the Ping++ payment UI SDK (com.pingplusplus.ui).
 * Why: a billing service. No registry here serves the SDK, and a payment needs the provider's
 * servers and real money. This stand-in answers unpaid (cancelled); only test code can switch it
 * to paid. Written from the app's callers; only the members the app uses.
 */
package com.pingplusplus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started for result by PingppUI.createPay so that the paying Activity's onActivityResult runs,
 * as it would after the provider's payment screen. Finishes at once with extra "pay_result"
 * ("success" with RESULT_OK, else "cancel" with RESULT_CANCELED).
 * The app's manifest declares it:
 * activity android:name="com.pingplusplus.ui.PayResultActivity"
 *          android:theme="@android:style/Theme.Translucent.NoTitleBar"
 */
public class PayResultActivity extends Activity {
    static final String EXTRA_PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra(EXTRA_PAY_RESULT);
        boolean paid = PingppUI.RESULT_SUCCESS.equals(result);
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, paid ? PingppUI.RESULT_SUCCESS : PingppUI.RESULT_CANCEL);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}

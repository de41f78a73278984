/*
 * Stand-in for the Ping++ payment UI SDK (com.pingplusplus.ui).
 * Why: a billing service. No registry here serves the SDK, and a payment needs the provider's
 * servers and real money. This stand-in answers unpaid (cancelled); only test code can switch it
 * to paid. Written from the app's callers; only the members the app uses.
 */
package com.pingplusplus.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Payment entry points. showPaymentChannels offers the enabled channels in a list dialog.
 * createPay answers unpaid: the paying Activity's onActivityResult runs (through
 * PayResultActivity, request code REQUEST_CODE_PAYMENT) and the PaymentHandler gets code 0,
 * result "cancel". Only test code can make it answer paid (through the package-private hook
 * {@link #paid}); then, before answering code 1, result "success", it notifies the merchant
 * backend as the provider's server would: POST &lt;chow.server&gt;/pay/pingpp/webhook with the form
 * field chargeId = the charge's "id".
 */
public class PingppUI {
    private static final String TAG = "PingppUI";
    static final int REQUEST_CODE_PAYMENT = 0x5A1;
    static final String RESULT_SUCCESS = "success";
    static final String RESULT_CANCEL = "cancel";

    /** Test hook: set only by test code in this package. The stand-in never pays by itself. */
    static volatile boolean paid = false;

    private static CHANNELS[] enabledChannels = CHANNELS.values();

    private PingppUI() {
    }

    public static void enableChannels(CHANNELS... channels) {
        enabledChannels = channels.clone();
    }

    public static void showPaymentChannels(Activity activity, final ChannelListener listener) {
        final CHANNELS[] channels = enabledChannels;
        String[] labels = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            labels[i] = channels[i].label;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.selectChannel(channels[which].name().toLowerCase(Locale.ROOT));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void createPay(final Activity activity, final String charge, final PaymentHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paid) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    answer(activity, handler, false);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyMerchant(chargeId(charge));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(activity, handler, true);
                    }
                });
            }
        }, "pingpp-pay").start();
    }

    private static void answer(Activity activity, PaymentHandler handler, boolean success) {
        String result = success ? RESULT_SUCCESS : RESULT_CANCEL;
        Intent launch = new Intent(activity, PayResultActivity.class);
        launch.putExtra(PayResultActivity.EXTRA_PAY_RESULT, result);
        activity.startActivityForResult(launch, REQUEST_CODE_PAYMENT);
        if (handler != null) {
            Intent data = new Intent();
            data.putExtra("code", success ? 1 : 0);
            data.putExtra("result", result);
            handler.handlePaymentResult(data);
        }
    }

    private static String chargeId(String charge) {
        try {
            return new JSONObject(charge).optString("id", null);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "charge is not a JSON object: " + charge);
            return null;
        }
    }

    /** What the provider's server does after a payment: tell the merchant backend the charge is paid. */
    private static void notifyMerchant(String chargeId) {
        String server = System.getProperty("chow.server");
        if (server == null || chargeId == null) {
            Log.w(TAG, "not notifying: chow.server=" + server + ", chargeId=" + chargeId);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + "/pay/pingpp/webhook").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = ("chargeId=" + URLEncoder.encode(chargeId, "UTF-8")).getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                Log.w(TAG, "webhook answered HTTP " + code);
            }
        } catch (IOException e) {
            Log.w(TAG, "webhook failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

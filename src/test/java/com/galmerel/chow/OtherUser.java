package com.galmerel.chow;

import static com.galmerel.chow.AppTest.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.ui.PaymentHandler;
import com.pingplusplus.ui.PingppTestMode;
import com.pingplusplus.ui.PingppUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Another user's phone (or a second phone of the app's user): logs in at the backend through
 * /user/login and then sends its own requests with the phoneNumber/token headers, as that user's
 * app would.
 */
public class OtherUser {
    public final String phone;
    private final String token;

    /** Logs in a user that exists on the server. */
    protected OtherUser(String phone, String password) {
        this.phone = phone;
        JsonObject reply = JsonParser.parseString(AppTest.post("/user/login", "phoneNumber", phone,
                "password", MD5Util.getPassword(password))).getAsJsonObject();
        this.token = ok(reply).getAsJsonObject().get("token").getAsString();
    }

    /** Registers (see AppTest.account) and logs in a user. */
    public static OtherUser register(String phone, String password) {
        AppTest.account(phone, password);
        return login(phone, password);
    }

    /** Logs in a user that exists on the server, as a second phone of that user would. */
    public static OtherUser login(String phone, String password) {
        return new OtherUser(phone, password);
    }

    /** Publishes a task without reward, open for an hour, at the given place; returns its id. */
    public int publishTask(String title, double lat, double lng) {
        JsonObject task = new JsonObject();
        task.addProperty("title", title);
        task.addProperty("detailDesc", title + " 详情");
        task.addProperty("detailAddress", "天安门");
        task.addProperty("latitude", lat);
        task.addProperty("longitude", lng);
        task.addProperty("count", 1);
        task.addProperty("duration", 60 * 60 * 1000L);
        task.addProperty("isDonated", false);
        return ok(json("/task/publishTask", task)).getAsJsonObject().get("taskId").getAsInt();
    }

    /** Posts to the circle at the given place, seen within miles metres (-1: by all). */
    public void publishPost(String content, double lat, double lng, int miles) {
        JsonObject post = new JsonObject();
        post.addProperty("content", content);
        JsonObject position = new JsonObject();
        position.addProperty("latitude", lat);
        position.addProperty("longitude", lng);
        post.add("positionParameter", position);
        post.addProperty("miles", miles);
        ok(json("/circle/publicRecord", post));
    }

    /** Posts to the circle here (Beijing), with these images, and returns the post's id. */
    public int publishPost(String content, String... images) {
        StringBuilder list = new StringBuilder();
        for (String i : images) list.append(list.length() == 0 ? "" : ",").append('"').append(i).append('"');
        ok(json("/circle/publicRecord", "{\"content\":\"" + content + "\",\"images\":[" + list
                + "],\"positionParameter\":{\"latitude\":39.9087,\"longitude\":116.3975},\"miles\":5000}"));
        JsonObject mine = json("/user/getMyAttendRecord", "{\"offset\":0,\"limit\":1}");
        return mine.getAsJsonObject("result").getAsJsonArray("circleInfos").get(0).getAsJsonObject()
                .get("circleId").getAsInt();
    }

    /** Accepts a task from the given place. */
    public void acceptTask(int taskId, double lat, double lng) {
        JsonObject accept = new JsonObject();
        accept.addProperty("taskId", taskId);
        JsonObject position = new JsonObject();
        position.addProperty("latitude", lat);
        position.addProperty("longitude", lng);
        accept.add("positionParameter", position);
        ok(json("/task/acceptTask", accept));
    }

    public JsonObject userInfo() {
        return ok(get("/user/getUserInfo")).getAsJsonObject();
    }

    /** The balance in yuan, as the server holds it. */
    public BigDecimal wallet() {
        return ok(get("/pay/getMyWallet")).getAsBigDecimal();
    }

    /** Sets the pay password as the security-code screens do: SMS code, then the code as key. */
    public void setPayPassword(String payPassword) {
        form("/user/getVerifyCode", "phoneNumber", phone);
        ok(form("/user/setPayPassword", "payPassword", MD5Util.getPayPassword(payPassword),
                "key", AppTest.server().lastVerifyCode(phone)));
    }

    /** Applies for a charge of so many fen; returns the Ping++ charge the server made. */
    public JsonObject applyCharge(long fen, String channel) {
        return JsonParser.parseString(ok(json("/pay/applyCharge", "{\"amount\":" + fen + ",\"channel\":\""
                + channel + "\",\"ip\":\"127.0.0.1\"}")).getAsString()).getAsJsonObject();
    }

    /**
     * Tops up the wallet by a recharge that Ping++ (its stand-in, switched to paid) reports paid:
     * applyCharge, Ping++'s payment with its webhook, then confirmChargeResult.
     */
    public void recharge(int yuan) {
        JsonObject charge = applyCharge(yuan * 100L, "WX");
        PingppTestMode.setPaid(true);
        final AtomicBoolean answered = new AtomicBoolean();
        Activity payer = Robolectric.buildActivity(Activity.class).setup().get();
        PingppUI.createPay(payer, charge.toString(), new PaymentHandler() {
            @Override
            public void handlePaymentResult(Intent data) {
                assertEquals(1, data.getIntExtra("code", -1));
                answered.set(true);
            }
        });
        AppTest.waitUntil("the payment", answered::get);
        PingppTestMode.setPaid(false);
        // the payment screen Ping++ opened on the throwaway activity
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ok(form("/pay/confirmChargeResult", "chargeId", charge.get("id").getAsString()));
    }

    /** A recharge of so many fen paid through Ping++ (its server tells the backend), then confirmed. */
    public void rechargeByWebhook(long fen) {
        String id = applyCharge(fen, "ALIPAY").get("id").getAsString();
        AppTest.post("/pay/pingpp/webhook", "chargeId", id);
        ok(form("/pay/confirmChargeResult", "chargeId", id));
    }

    /** A form POST as this user; returns the reply envelope. */
    public JsonObject form(String path, String... fields) {
        return send("POST", path, "application/x-www-form-urlencoded", AppTest.formBody(fields));
    }

    /** A JSON POST as this user; returns the reply envelope. */
    public JsonObject json(String path, String json) {
        return send("POST", path, "application/json; charset=UTF-8", json);
    }

    public JsonObject json(String path, JsonElement body) {
        return json(path, body.toString());
    }

    public JsonObject get(String pathAndQuery) {
        return send("GET", pathAndQuery, null, null);
    }

    private JsonObject send(String method, String path, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("phoneNumber", phone);
            c.setRequestProperty("token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").hasNext() ? s.next() : "").getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }
}

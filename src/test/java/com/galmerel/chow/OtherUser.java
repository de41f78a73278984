package com.galmerel.chow;

import static org.junit.Assert.assertEquals;

import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Another user's phone: logs in at the backend through /user/login and then sends its own requests
 * with the phoneNumber/token headers, as that user's app would.
 */
public class OtherUser {
    public final String phone;
    private final String token;

    private OtherUser(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    /** Registers (see AppTest.account) and logs in a user. */
    public static OtherUser register(String phone, String password) {
        AppTest.account(phone, password);
        return login(phone, password);
    }

    /** Logs in a user that exists on the server, as a second phone of that user would. */
    public static OtherUser login(String phone, String password) {
        JsonObject reply = JsonParser.parseString(AppTest.post("/user/login", "phoneNumber", phone,
                "password", MD5Util.getPassword(password))).getAsJsonObject();
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return new OtherUser(phone, reply.getAsJsonObject("result").get("token").getAsString());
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
        return json("/task/publishTask", task).getAsJsonObject("result").get("taskId").getAsInt();
    }

    /** Posts to the circle at the given place, seen within miles metres. */
    public void publishPost(String content, double lat, double lng, int miles) {
        JsonObject post = new JsonObject();
        post.addProperty("content", content);
        JsonObject position = new JsonObject();
        position.addProperty("latitude", lat);
        position.addProperty("longitude", lng);
        post.add("positionParameter", position);
        post.addProperty("miles", miles);
        json("/circle/publicRecord", post);
    }

    /** Accepts a task from the given place. */
    public void acceptTask(int taskId, double lat, double lng) {
        JsonObject accept = new JsonObject();
        accept.addProperty("taskId", taskId);
        JsonObject position = new JsonObject();
        position.addProperty("latitude", lat);
        position.addProperty("longitude", lng);
        accept.add("positionParameter", position);
        json("/task/acceptTask", accept);
    }

    /** A JSON POST as this user; fails unless the server answers code 0. */
    public JsonObject json(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            c.setRequestProperty("phoneNumber", phone);
            c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String text;
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                text = s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
            JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
            assertEquals(path + ": " + text, 0, reply.get("code").getAsInt());
            return reply;
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }
}

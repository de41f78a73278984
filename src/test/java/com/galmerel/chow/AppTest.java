package com.galmerel.chow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.chow.activity.StartActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.login.view.LoginActivity;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.ChowServer;

/** What every job test shares: the app from its launcher, the backend, waiting for the main thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final double LAT = 39.9087, LNG = 116.3975;

    /**
     * Closes the screens a test left open, as leaving the app would, so that the main screen's sync
     * loop and the screens' observers end with the test.
     */
    @After
    public void closeScreens() {
        // every screen not destroyed, also those the app finished and took off its lists (logout)
        List<Activity> open = new ArrayList<>();
        for (Stage stage : Stage.values()) {
            if (stage != Stage.DESTROYED) {
                open.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
            }
        }
        for (Activity screen : open) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            try {
                instrumentation.callActivityOnPause(screen);
                instrumentation.callActivityOnStop(screen);
            } catch (RuntimeException alreadyStopped) {
                // a screen the test paused or stopped itself
            }
            instrumentation.callActivityOnDestroy(screen);
            View decor = screen.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                screen.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    protected static ChowServer server() {
        return TestApplication.server;
    }

    /** Runs the main looper until cond holds (background Rx work posts back to it), or fails. */
    protected static void waitUntil(String what, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(cond.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Two quick deletes in a list: opens both rows' confirmations, confirms the first, waits until
     * the server has done it, then confirms the second before the app has handled the first answer.
     */
    protected static void deleteTwoQuickly(FragmentActivity screen, View first, View second, Callable<Boolean> firstDeleted) {
        try {
            Dialog[] confirms = new Dialog[2];
            for (int i = 0; i < 2; i++) {
                (i == 0 ? first : second).findViewById(R.id.tv_trash).performClick();
                screen.getSupportFragmentManager().executePendingTransactions();
                confirms[i] = ShadowDialog.getLatestDialog();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // both laid out
            confirms[0].findViewById(R.id.tv_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();   // the tap's own work, long before the answer
            for (long end = System.currentTimeMillis() + 10000; !firstDeleted.call(); Thread.sleep(20)) {
                assertTrue("the first delete", System.currentTimeMillis() < end);
            }
            Thread.sleep(200);
            confirms[1].findViewById(R.id.tv_positive).performClick();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The device without a network, as Android's connectivity service reports it. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    /** The app started from its launcher. */
    protected static StartActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** Creates and shows the screen that the app last asked to start, checking it is the expected one. */
    protected static <T extends Activity> T next(Class<T> screen) {
        waitUntil("start of " + screen.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the start and login screens, as a user would; returns the main screen. */
    protected static MainActivity loginAs(String phone, String password) {
        StartActivity start = launch();
        click(start, R.id.bt_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        return next(MainActivity.class);
    }

    /** A user that exists on the server, made through its endpoints as the register screen would. */
    protected static void account(String phone, String password) {
        post("/user/getVerifyCode", "phoneNumber", phone);
        post("/user/register", "phoneNumber", phone, "password", MD5Util.getPassword(password),
                "verifyCode", server().lastVerifyCode(phone), "latitude", "" + LAT, "longitude", "" + LNG);
    }

    /** A form POST to the backend, as another user's client would send it; returns the reply. */
    protected static String post(String path, String... fields) {
        try {
            String body = formBody(fields);
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** Name and value pairs as a form body. */
    static String formBody(String... fields) {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return body.toString();
    }

    /** A small one-colour picture, as the gallery or the camera would hold one. */
    private static void picture(OutputStream out, int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
    }

    /** A small picture as a file, as the gallery would leave one. */
    protected static File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(out, color);
        }
        return file;
    }

    /** What a camera app does with the app's capture intent: writes a photo to its EXTRA_OUTPUT Uri. */
    protected static void shoot(Intent camera, int color) throws IOException {
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            picture(out, color);
        }
    }

    /** Fails unless each shown text under this view is shown whole: uncut, on one line, wide enough. */
    protected static void assertTextsShownWhole(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            String what = "'" + text.getText() + "'";
            Rect shown = new Rect();
            assertTrue(what + " shown", text.getGlobalVisibleRect(shown));
            assertEquals(what + " uncut", text.getWidth(), shown.width());
            assertEquals(what + " on one line", 1, text.getLineCount());
            assertTrue(what + " wide enough", text.getPaint().measureText(text.getText().toString())
                    <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertTextsShownWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The result of a reply from the backend that must succeed (code 0). */
    protected static JsonElement ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.get("result");
    }
}

/*
 * Publishes a post through CirclePublishActivity and checks what the server and the feed then
 * hold. The main test enters text, adds one picture from the gallery and one from the camera,
 * keeps the proposed location and turns on a 2500 m reach. It then reads the post back as another
 * Client, opens its first image URL, and checks that a viewer about 3 km away does not get it.
 * addImage drives the grid's add tile and its menu and returns the intent the app started, which
 * the test answers through the Robolectric shadow.
 */
package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CirclePublishTest extends CircleTestBase {

    @Test
    public void postWithTextImageLocationAndRangeAppearsInTheFeed() throws IOException {
        new Client("13800000091", "小南");
        MainActivity main = loginAs("13800000091", PWD);
        CircleFragment feed = circleTab(main);
        // Waits until the user's nickname is saved locally before the publish screen is opened.
        waitUntil("the user's info", () -> !com.galmerel.chow.util.SPUtils.getNickName().isEmpty());
        tap(feed.getView(), R.id.iv_publish);
        CirclePublishActivity publish = next(CirclePublishActivity.class);
        assertEquals("天安门,东城区,北京市", text(publish, R.id.tv_location));
        // 无限制 is the reach shown while the range switch is off.
        assertEquals("无限制", text(publish, R.id.tv_distance));

        publish.etDes.setText("第一次发动态");
        // Entry 1 of the menu starts the gallery picker.
        Intent picker = addImage(publish, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker is answered with the file URI of a red picture written to the cache
        // directory.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), Color.RED))));
        RecyclerView images = publish.findViewById(R.id.rv_image);
        // The grid counts the add tile too, so one picture gives 2 items.
        waitUntil("the picked image in the grid", () -> images.getAdapter().getItemCount() == 2);
        // Granted before the camera entry is picked, so that the entry goes on to start the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent camera = addImage(publish, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shoot(camera, Color.BLUE);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        // Two pictures plus the add tile.
        waitUntil("the photo in the grid", () -> images.getAdapter().getItemCount() == 3);
        ((SwitchCompat) publish.findViewById(R.id.sc)).setChecked(true);
        ((SeekBar) publish.findViewById(R.id.sb_bar)).setProgress(50);
        // Progress 50 reads 2500米, the reach that the far check below relies on.
        assertEquals("2500米", text(publish, R.id.tv_distance));
        // The title bar's right button publishes.
        click(publish, R.id.lt_main_title_right);
        waitUntil("the screen closed", publish::isFinishing);

        // Read back as a new user at the default position, inside the reach.
        JsonObject post = post(new Client("13800000092", "阿北").feed(), "第一次发动态");
        assertEquals("天安门,东城区,北京市", post.get("location").getAsString());
        // Both picked pictures were uploaded and are listed on the post.
        assertEquals(2, post.getAsJsonArray("images").size());
        String url = post.getAsJsonArray("images").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            // read() returns -1 only at the end of the stream, so this proves at least one byte
            // came back.
            assertTrue("the uploaded image is stored", in.read() >= 0);
        }
        // Seen within 2500 m only.
        double far = LAT + 0.03;   // about 3.3 km north
        // seenAt returns the whole answer as text, so a contains check tells whether the post is
        // in it.
        assertFalse(seenAt(far).contains("第一次发动态"));

        RecyclerView rv = list(feed.getView());
        // The user's feed now holds just this one post.
        waitUntil("the post in the feed", () -> ((CircleListAdapter) rv.getAdapter()).getData().size() == 1);
        View row = rows(rv).get(0);
        assertEquals("第一次发动态", text(row, R.id.tv_des));
        assertEquals("天安门,东城区,北京市", text(row, R.id.tv_place));
    }

    @Test
    public void emptyTextShowsItsTipAndPostsNothing() {
        new Client("13800000093", "小南");
        MainActivity main = loginAs("13800000093", PWD);
        CircleFragment feed = circleTab(main);
        waitUntil("the user's info", () -> !com.galmerel.chow.util.SPUtils.getNickName().isEmpty());
        tap(feed.getView(), R.id.iv_publish);
        CirclePublishActivity publish = next(CirclePublishActivity.class);

        // Publishing without text is refused with a tip, and the screen stays open.
        click(publish, R.id.lt_main_title_right);
        assertEquals("请输入文字", toast());
        assertFalse(publish.isFinishing());
        // Another user's feed is still empty, so nothing reached the server.
        assertEquals(0, new Client("13800000094", "阿北").feed().size());
    }

    /** What the user at this latitude (default longitude) sees. */
    private static String seenAt(double lat) {
        Client c = new Client("13800000095", "老王");
        JsonObject o = new JsonObject();
        JsonObject page = new JsonObject();
        // One page of up to 100 posts from offset 0, asked for at the given latitude and the
        // default longitude.
        page.addProperty("offset", 0);
        page.addProperty("limit", 100);
        o.add("pageParameter", page);
        JsonObject pos = new JsonObject();
        pos.addProperty("latitude", lat);
        pos.addProperty("longitude", LNG);
        o.add("positionParameter", pos);
        // The answer is not passed through ok(), so it is returned as text whatever it holds.
        return c.json("/circle/getCircleList", o).toString();
    }

    /** The add tile → the menu's entry (0 拍照, 1 从相机选择): what the app starts for a result. */
    private static Intent addImage(Activity screen, int entry) {
        RecyclerView images = screen.findViewById(R.id.rv_image);
        // Laying the grid out first makes child 0, the add tile, exist.
        rows(images);
        images.getChildAt(0).performClick();
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        RecyclerView items = menu.findViewById(R.id.rv_menu);
        rows(items);
        // Confirms the menu order that the entry numbers rely on.
        assertEquals("从相机选择", text(items.getChildAt(1), R.id.tv));
        items.getChildAt(entry).performClick();
        settle();
        // The chosen entry must have started an activity for a result; its intent is what the
        // caller answers.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("started for a result", started);
        return started.intent;
    }
}

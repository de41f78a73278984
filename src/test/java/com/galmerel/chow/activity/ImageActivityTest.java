/*
 * Tests the full-screen image viewer from three entry points: the circle feed, the joined-posts
 * list and the favourites list. Images are real PNGs put into the backend's object store by
 * upload, and their URLs go into a post. Tapping a post's second image must start ImageActivity
 * with all the post's URLs in order, opened at index 1. The first test also pages, saves by long
 * press and closes with a single tap.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.circle.CircleFragment;
import com.galmerel.chow.module.me.FavoriteActivity;
import com.galmerel.chow.module.me.JoinCircleActivity;
import com.galmerel.chow.module.me.MeFragment;
import com.galmerel.chow.module.receive.TaskSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The full-screen image viewer. */
public class ImageActivityTest extends TaskSteps {

    @Test
    public void aPostsImageOpensAtItsPlacePagesClosesOnTapAndSavesOnLongPress() {
        // Each image has its own colour and file name, so the saved file can be told apart from
        // the others.
        User poster = user("13800007001");
        List<String> images = Arrays.asList(upload(poster, "a.png", 0xFF0000), upload(poster, "b.png", 0x00FF00),
                upload(poster, "c.png", 0x0000FF));
        // miles -1 makes the post visible to everyone, whatever the viewer's distance.
        ok(poster.json("/circle/publicRecord", "{\"content\":\"三张照片\",\"miles\":-1,\"images\":[\""
                + String.join("\",\"", images) + "\"],\"positionParameter\":{\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}}"));
        MainActivity main = signIn("13800007002");
        tapTab(main, "围观");
        RecyclerView feed = page(main, CircleFragment.class).getView().findViewById(R.id.rv_view);
        // The feed may report items before its rows, or a row's inner image grid, are laid out, so
        // the wait covers all three levels.
        waitUntil("the post", () -> feed.getAdapter().getItemCount() > 0 && !rows(feed).isEmpty()
                && ((RecyclerView) rows(feed).get(0).findViewById(R.id.rv_view)).getChildCount() == 3);
        RecyclerView grid = rows(feed).get(0).findViewById(R.id.rv_view);
        // Child 1 is the second image, so the viewer should open at position 1.
        tap(grid.getChildAt(1).findViewById(R.id.iv));

        Intent intent = started(ImageActivity.class);
        assertEquals(images, intent.getStringArrayListExtra("imageId"));
        ImageActivity viewer = open(ImageActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // photo creates the page's fragment if needed. The drawable arrives only once the image
        // has loaded from the server.
        ImageView shown = photo(viewer, pager, 1);
        waitUntil("the second image", () -> shown.getDrawable() != null);

        pager.setCurrentItem(2);
        // Idling lets the page change take effect before the current item is checked.
        idle();
        assertEquals(2, pager.getCurrentItem());
        ImageView third = photo(viewer, pager, 2);
        waitUntil("the third image", () -> third.getDrawable() != null);

        third.performLongClick();
        idle();
        // The long press must have raised a confirmation dialog, and its positive button starts
        // the save.
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the saved tip", () -> toast() != null && toast().startsWith("保存成功至"));
        // The tip reads 保存成功至 followed by the folder, so cutting off the prefix leaves the folder
        // path.
        String dir = toast().substring("保存成功至".length());
        assertTrue(dir.endsWith(File.separator + "chow" + File.separator + "image"));
        // The saved file takes the name from the end of the URL, here c.png, and must not be
        // empty.
        assertTrue(new File(dir, "c.png").length() > 0);

        singleTap(third);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void joinedPostsAndFavouritesOpenTheViewerAtTheTappedImage() {
        User poster = user("13800007011");
        List<String> images = Arrays.asList(upload(poster, "d.png", 0xFFFF00), upload(poster, "e.png", 0x00FFFF));
        ok(poster.json("/circle/publicRecord", "{\"content\":\"两张照片\",\"miles\":-1,\"images\":[\""
                + String.join("\",\"", images) + "\"],\"positionParameter\":{\"latitude\":" + LAT + ",\"longitude\":" + LNG + "}}"));
        MainActivity main = signIn("13800007012");
        User me = client("13800007012");
        // Praises and collects post 1, the only post made on this test's server, so it appears in
        // both lists opened below.
        ok(me.form("/circle/praise", "circleId", "1", "nickName", ""));
        ok(me.form("/circle/collect", "circleId", "1"));
        tapTab(main, "我的");
        View mePage = page(main, MeFragment.class).getView();

        // Each entry on the Me page starts its list screen, and open picks up that started
        // activity.
        tap(mePage.findViewById(R.id.ll_look));
        viewerAtSecondImage(open(JoinCircleActivity.class), images);
        tap(mePage.findViewById(R.id.ll_favorite));
        viewerAtSecondImage(open(FavoriteActivity.class), images);
    }

    /** Taps the second image of the list's first post: the viewer gets the post's images and shows the second. */
    private void viewerAtSecondImage(android.app.Activity list, List<String> images) {
        // Waits until the first post's grid holds both images, since the tap below needs child 1
        // to exist.
        RecyclerView posts = list.findViewById(R.id.rv_view);
        waitUntil("the post's images", () -> !rows(posts).isEmpty()
                && ((RecyclerView) rows(posts).get(0).findViewById(R.id.rv_view)).getChildCount() == 2);
        RecyclerView grid = rows(posts).get(0).findViewById(R.id.rv_view);
        tap(grid.getChildAt(1).findViewById(R.id.iv));
        Intent intent = started(ImageActivity.class);
        assertEquals(images, intent.getStringArrayListExtra("imageId"));
        ImageActivity viewer = open(ImageActivity.class, intent);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** The image view of the pager's page at position. */
    private static ImageView photo(ImageActivity viewer, ViewPager pager, int position) {
        // instantiateItem adds the page's fragment in a pending transaction. finishUpdate commits
        // it, so the fragment has a view to search.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        assertNotNull(page.getView());
        return page.getView().findViewById(R.id.image_view_touch);
    }

    /** A finger down and up on the view, then the wait that tells a single tap from a double tap. */
    private static void singleTap(View view) {
        // Down and up share the same down time, and the up comes 50 ms later, quick enough to
        // count as a tap.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the looper 600 ms passes the double-tap timeout, so the tap is delivered as a
        // confirmed single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Puts a small PNG of one colour into the object store as the user's app would; returns its URL. */
    static String upload(User user, String name, int rgb) {
        try {
            // A 40 × 30 image filled with one colour, encoded as PNG in memory.
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            // The token reply's result is itself a JSON string. Its SecurityToken goes in the
            // upload header, as the app's OSS client sends it.
            String token = parse(ok(user.get("/task/getTemporaryToken")).getAsString()).get("SecurityToken").getAsString();
            // The returned URL is what a post lists as an image, and what the viewer receives.
            String url = server().url() + "/chow-images/circle/" + name;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "image/png");
            c.setRequestProperty("x-oss-security-token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(png.toByteArray());
            }
            // Any status other than 200 fails the test here, so a post never refers to a missing
            // image.
            assertEquals(200, c.getResponseCode());
            return url;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Exercises one signed-in user's 我的 header, pull-to-refresh, avatar upload from the picker and the
 * camera, nickname, gender and cache clearing. Each test signs in afresh through signedIn. Results
 * are checked two ways: through a second login of the same account (client), which asks the
 * server, and through the profile the app caches in SPUtils under USER_INFO (userInfo). Uploads
 * finish asynchronously, so savedAvatar polls the server first and then the cache, and returns the
 * URL only once both agree.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.dialog;
import static com.galmerel.chow.module.me.MeSteps.openMe;
import static com.galmerel.chow.module.me.MeSteps.openSettings;
import static com.galmerel.chow.module.me.MeSteps.tapRow;
import static com.galmerel.chow.module.me.MeSteps.text;
import static com.galmerel.chow.module.me.MeSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.util.FileUtil;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

public class ProfileTest extends AppTest {
    private static final String PHONE = "13812000001", PWD = "secret1";

    private MainActivity signedIn() {
        account(PHONE, PWD);
        return loginAs(PHONE, PWD);
    }

    private OtherUser client() {
        return OtherUser.login(PHONE, PWD);
    }

    @Test
    public void profileShowsMaskedPhoneNicknameMilesStarAndPullRefreshes() throws Exception {
        MeFragment me = openMe(signedIn());
        View v = me.getView();
        // The phone keeps its first three and last four digits, so 13812000001 becomes
        // 138****0001.
        assertEquals("138****0001", text(v, R.id.tv_id));
        assertEquals("未设置昵称", text(v, R.id.tv_name));
        // A fresh account shows these starting values: no nickname, 5000 m of range and a 5.0
        // rating.
        assertEquals("5000米", text(v, R.id.tv_miles));
        assertEquals("5.0分", text(v, R.id.tv_star));

        client().json("/user/updateUserInfo", "{\"username\":\"阿明\"}");   // renamed on another device
        SwipeRefreshLayout srl = v.findViewById(R.id.srl);
        // The refresh listener sits in the private field mListener, so reflection fetches it and
        // onRefresh runs without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();   // the pull gesture's callback
        waitFor("the new nickname", () -> "阿明".equals(text(v, R.id.tv_name)));
        // Both the name and the spinner must change: the reload has to end the refreshing state as
        // well.
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void avatarFromThePickerIsUploadedAndSavedOnTheProfile() throws Exception {
        MainActivity main = signedIn();
        MeFragment me = openMe(main);
        me.getView().findViewById(R.id.iv_avatar).performClick();
        AvatarActivity avatar = MeSteps.next(AvatarActivity.class);
        avatar.findViewById(R.id.right_icon).performClick();
        Dialog menu = dialog();
        tapRow(menu.getWindow().getDecorView(), "从相机选择");
        // Picking a row must also dismiss the menu.
        assertFalse(menu.isShowing());

        ShadowActivity.IntentForResult picker = MeSteps.nextForResult(avatar, null);
        // Any bytes will do, because the upload is compared byte for byte with what its URL serves
        // back; the file need not be a real image.
        byte[] photo = "a picked photo".getBytes("UTF-8");
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        write(picked, photo);
        shadowOf(avatar).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        String url = savedAvatar();
        assertArrayEquals(photo, download(url));
        assertEquals(url, userInfo().getImgUrl());
    }

    @Test
    public void avatarThatCannotBeUploadedShowsItsTipAndKeepsTheOldOne() throws Exception {
        MeFragment me = openMe(signedIn());
        me.getView().findViewById(R.id.iv_avatar).performClick();
        AvatarActivity avatar = MeSteps.next(AvatarActivity.class);
        avatar.findViewById(R.id.right_icon).performClick();
        tapRow(dialog().getWindow().getDecorView(), "从相机选择");
        ShadowActivity.IntentForResult picker = MeSteps.nextForResult(avatar, null);
        // Nothing is ever written to this path, so reading the returned URI fails and no upload
        // may happen.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png");   // removed meanwhile
        shadowOf(avatar).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        waitForToast("更新头像失败");
        // Neither the server profile nor the cached one gains an imgUrl.
        assertFalse(client().userInfo().has("imgUrl"));
        assertEquals(null, userInfo().getImgUrl());
    }

    @Test
    public void avatarFromTheCameraIsCompressedThenUploaded() throws Exception {
        // Granted up front so that the 拍照 row is not held up by run-time permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = signedIn();
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.ll_avatar).performClick();
        AvatarActivity avatar = MeSteps.next(AvatarActivity.class);
        avatar.findViewById(R.id.right_icon).performClick();
        tapRow(dialog().getWindow().getDecorView(), "拍照");

        ShadowActivity.IntentForResult camera = MeSteps.nextForResult(avatar, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture file in the app's image cache; it must be gone once the upload has finished.
        File shot = new File(FileUtil.IMG_CACHE + "temp.jpg");
        shoot(camera.intent, android.graphics.Color.GRAY);
        // The result carries no data Intent, so the app must read the photo from the file it asked
        // the camera to fill, which shoot has written.
        shadowOf(avatar).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String url = savedAvatar();
        // Only a non-empty download is checked, since the shot is compressed before upload and its
        // bytes cannot match.
        assertTrue(download(url).length > 0);
        assertFalse("the temp shot is removed", shot.exists());
        assertEquals(url, userInfo().getImgUrl());
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShown() {
        SettingActivity settings = openSettings(signedIn());
        settings.findViewById(R.id.ll_name).performClick();
        NicknameActivity nickname = MeSteps.next(NicknameActivity.class);
        // The saved name has no space, so whitespace is removed before the nickname is sent.
        type(nickname, R.id.et_nickname, "小 明");
        click(nickname, R.id.lt_main_title_right);
        waitFor("the nickname saved", nickname::isFinishing);
        assertEquals("小明", client().userInfo().get("username").getAsString());
        assertEquals("小明", text(settings, R.id.tv_name));
    }

    @Test
    public void emptyNicknameShowsItsTipAndSendsNothing() {
        SettingActivity settings = openSettings(signedIn());
        settings.findViewById(R.id.ll_name).performClick();
        NicknameActivity nickname = MeSteps.next(NicknameActivity.class);
        // Only spaces: this counts as empty, so the tip shows, the screen stays open and no
        // request is made.
        type(nickname, R.id.et_nickname, "  ");
        click(nickname, R.id.lt_main_title_right);
        assertEquals("昵称不能为空", toast());
        assertFalse(nickname.isFinishing());
        // The server profile still lacks a username, so no update reached it.
        assertFalse(client().userInfo().has("username"));
    }

    @Test
    public void genderFromTheDialogIsSavedAndShown() {
        SettingActivity settings = openSettings(signedIn());
        // A new account shows 女 while the sex flag is not true; choosing 男 must set it to true on
        // the server and in the cache.
        assertEquals("女", text(settings, R.id.tv_gender));
        settings.findViewById(R.id.ll_gender).performClick();
        dialog().findViewById(R.id.tv_boy).performClick();
        waitFor("男 shown", () -> "男".equals(text(settings, R.id.tv_gender)));
        assertTrue(client().userInfo().get("sex").getAsBoolean());
        assertTrue(userInfo().getSex());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheSmallerSize() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/big.bin");
        cached.getParentFile().mkdirs();
        // 300 KB of cached data makes the shown size end in KB or MB before clearing.
        write(cached, new byte[300 * 1024]);
        SettingActivity settings = openSettings(signedIn());
        String before = text(settings, R.id.tv_cache_size);
        assertTrue(before, before.endsWith("KB") || before.endsWith("MB"));

        settings.findViewById(R.id.ll_cache).performClick();
        Dialog confirm = dialog();
        assertEquals("确认清除缓存？", ((android.widget.TextView) confirm.findViewById(R.id.tv)).getText().toString());
        confirm.findViewById(R.id.tv_positive).performClick();
        // After clearing, the size reads exactly "0K", and the cached file is gone from disk.
        waitFor("the size to drop", () -> "0K".equals(text(settings, R.id.tv_cache_size)));
        assertFalse(cached.exists());
        assertNotEquals(before, text(settings, R.id.tv_cache_size));
    }

    private String savedAvatar() {
        // Uploading may be slow, so this wait allows 30000 ms.
        waitFor("the avatar on the server", 30000, () -> client().userInfo().has("imgUrl"));
        String url = client().userInfo().get("imgUrl").getAsString();
        // The cached profile can lag behind the server, so it is polled separately until it holds
        // the same URL.
        waitFor("the profile cache", () -> url.equals(userInfo().getImgUrl()));
        return url;
    }

    private static UserInfoDTO userInfo() {
        return GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read blocks until at least one byte arrives and returns -1 at the end of the stream,
            // so the loop ends only there.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

/*
 * Drives the publish form from the publish tab through to the published task. Skills are picked in
 * the SelectSkillDialog. Validity, people and reward are set through dialog fragments found by
 * tag, and the start time through a date picker. Images come from the picker and the camera, whose
 * results are fed back with Robolectric's receiveResult. The full test then reads the stored task
 * through the user's own server client and compares every field with what was typed. The other
 * tests check the form's tips and limits, using published() to show that nothing, or exactly one
 * task, reached the server.
 */
package com.galmerel.chow.module.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.MyPublishTaskDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PublishTaskTest extends PublishTestSupport {

    /**
     * Reads a TextView's text on a screen; the id must name a TextView that the screen holds.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the add tile and picks the given entry of the bottom menu (0 拍照, 1 从相机选择). */
    private static Intent addImage(PublishActivity form, int entry) {
        // Position 0 of the image grid is the add tile; tapping it opens the bottom menu as the
        // latest dialog.
        clickRow((RecyclerView) form.findViewById(R.id.rv_image), 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        clickRow((RecyclerView) menu.findViewById(R.id.rv_menu), entry);
        // Returns the intent started for a result, so the caller can answer it with receiveResult.
        return startedForResult(form);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void professionalTaskWithDialogsAndImagesIsPublishedAndShown() throws Exception {
        // user() registers the account and returns a Client; it is used at the end to read the
        // task back from the server.
        Client me = user("13900000201", "secret1");
        MainActivity main = home("13900000201", "secret1");
        // Camera and storage permissions are granted before the form opens, so the image menu's
        // entries are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        click(main, R.id.ll_professional);
        PublishActivity form = next(PublishActivity.class);
        type(form, R.id.et_title, "搬家具");
        type(form, R.id.et_des, "两张桌子搬到三楼");

        // a skill from the catalogue
        RecyclerView catalogue = skillCatalogue(form);
        // Row 0 is the category that skillCatalogue opened, so row 1 is the first entry under it;
        // its name is kept to compare with the chosen list and the stored tags.
        String skill = ((TextView) row(catalogue, 1).findViewById(R.id.tv_lv1)).getText().toString();
        clickRow(catalogue, 1);
        RecyclerView chosen = (RecyclerView) form.findViewById(R.id.rv_skill);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        assertEquals(skill, ((TextView) row(chosen, 0).findViewById(R.id.tv_skill)).getText().toString());
        // Picking the same entry again is refused with a tip, and the chosen list keeps its single
        // row.
        clickRow(skillCatalogue(form), 1);
        assertEquals("技能不能重复选择", toast());
        assertEquals(1, chosen.getAdapter().getItemCount());
        // The skill dialog is closed by hand, since choosing a skill leaves it open.
        dialog(form, "SelectSkillDialog").dismiss();

        // validity, people, reward
        click(form, R.id.rl_validity_time);
        DialogFragment validity = dialog(form, "selectTimeDialog");
        // iv_edit switches the dialog to typed entry. 45 is then shown as "45分钟" and stored as 45
        // × 60 × 1000 = 2,700,000 ms.
        tap(validity.getDialog().findViewById(R.id.iv_edit));
        ((EditText) validity.getDialog().findViewById(R.id.et_time)).setText("45");
        tap(validity.getDialog().findViewById(R.id.bt_confirm));
        assertEquals("45分钟", text(form, R.id.tv_validity_time));

        click(form, R.id.rl_need_people);
        DialogFragment people = dialog(form, "people");
        // Confirming with no number shows a tip. The dialog stays usable, so the same fields take
        // "3" next.
        tap(people.getDialog().findViewById(R.id.tv_affirm));
        assertEquals("请输入人数", toast());
        ((EditText) people.getDialog().findViewById(R.id.et_people)).setText("3");
        tap(people.getDialog().findViewById(R.id.tv_affirm));
        assertEquals("3人", text(form, R.id.tv_need_people));

        click(form, R.id.rl_reward);
        DialogFragment reward = dialog(form, "reward");
        tap(reward.getDialog().findViewById(R.id.iv_edit));
        ((EditText) reward.getDialog().findViewById(R.id.et_money)).setText("12.5");
        tap(reward.getDialog().findViewById(R.id.bt_confirm));
        assertEquals("12.5元", text(form, R.id.tv_reward));

        // the start time from the date picker
        click(form, R.id.rl_start_time);
        // The start picker is a platform AlertDialog rather than a tagged fragment, so it is taken
        // as the latest dialog; its positive button accepts the preset value.
        android.app.AlertDialog startPicker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTextsShownWhole(startPicker.getWindow().getDecorView());
        tap(startPicker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The start time is parsed back from the form's text at minute precision. The task's
        // startTime on the server must equal this value exactly.
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text(form, R.id.tv_start_time)).getTime();

        // one image from the picker, one from the camera
        RecyclerView grid = (RecyclerView) form.findViewById(R.id.rv_image);
        // Entry 1 is the picker. Its answer carries the file's Uri as data, and the grid then
        // holds 2 items: one image plus the add tile.
        Intent picker = addImage(form, 1);
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), Color.RED);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, grid.getAdapter().getItemCount());

        // Entry 0 is the camera; the intent must be an image-capture request.
        Intent camera = addImage(form, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shoot(camera, Color.BLUE);
        // The camera answers with no data intent. The grid only grows after the photo is
        // compressed, so its third item is waited for.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the compressed photo", () -> grid.getAdapter().getItemCount() == 3);

        // The title bar's right button publishes; on success the form finishes and the task's
        // detail screen opens.
        click(form, R.id.lt_main_title_right);
        MyPublishTaskDetailActivity detail = next(MyPublishTaskDetailActivity.class);
        assertTrue(form.isFinishing());
        waitUntil("the task's detail", () -> "搬家具".equals(text(detail, R.id.tv_title)));
        assertEquals("两张桌子搬到三楼", text(detail, R.id.tv_detail));
        assertEquals("12.50 RMB", text(detail, R.id.tv_reward));
        assertEquals("所需人数：3人", text(detail, R.id.tv_people));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_pay).getVisibility());
        // The detail screen lists just the two images, with no add tile.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // The task id reaches the detail screen as the "TaskId" extra; 0 is only the fallback if
        // the extra is absent.
        JsonObject task = me.task(detail.getIntent().getIntExtra("TaskId", 0));
        assertEquals("搬家具", task.get("title").getAsString());
        assertEquals("PUBLISHING", task.get("status").getAsString());
        assertEquals(12.5, task.get("donation").getAsDouble(), 0.001);
        assertEquals(3, task.get("count").getAsInt());
        assertEquals(start, task.get("startTime").getAsLong());
        // 45 minutes in milliseconds: 45 × 60 × 1000.
        assertEquals(45 * 60 * 1000, task.get("duration").getAsLong());
        assertEquals(skill, task.getAsJsonArray("tags").get(0).getAsJsonObject().get("tag").getAsString());
        JsonArray images = task.getAsJsonArray("images");
        assertEquals(2, images.size());
        // Each stored image URL must download with a positive length; the URL is the message if it
        // doesn't.
        for (int i = 0; i < images.size(); i++) {
            assertTrue(images.get(i).getAsString(), download(images.get(i).getAsString()) > 0);
        }
    }

    /**
     * Registers the user, logs in through the app, taps the given entry of the publish tab and
     * returns the form it opened.
     */
    private static PublishActivity form(String phone, int entry) {
        account(phone, "secret1");
        MainActivity main = home(phone, "secret1");
        click(main, entry);
        return next(PublishActivity.class);
    }

    /**
     * Counts the user's published tasks on the server through a new Client, asking for up to 1000
     * and reading totalCount.
     */
    private static int published(String phone) {
        return ok(new Client(phone, "secret1").json("/user/getMyPublish", "{\"offset\":0,\"limit\":1000}"))
                .getAsJsonObject().get("totalCount").getAsInt();
    }

    @Test
    public void missingTitleOrDescriptionShowsItsTipAndPublishesNothing() {
        PublishActivity form = form("13900000211", R.id.ll_normal);
        click(form, R.id.lt_main_title_right);
        // The title is checked before the description, so with both empty only the title tip
        // shows.
        assertEquals("请输入标题", toast());
        type(form, R.id.et_title, "修水管");
        click(form, R.id.lt_main_title_right);
        assertEquals("请输入描述", toast());
        // The main looper is run so any start the publish might have queued is in place before
        // checking that none was.
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(form.isFinishing());
        assertEquals(0, published("13900000211"));
    }

    @Test
    public void professionalTaskWhoseOnlySkillWasRemovedAsksForASkill() {
        PublishActivity form = form("13900000212", R.id.ll_professional);
        type(form, R.id.et_title, "翻译合同");
        type(form, R.id.et_des, "英译中");
        clickRow(skillCatalogue(form), 1);
        RecyclerView chosen = (RecyclerView) form.findViewById(R.id.rv_skill);
        // Deleting the only chosen skill empties the list and hides it (GONE).
        tap(row(chosen, 0).findViewById(R.id.tv_del));
        assertEquals(View.GONE, chosen.getVisibility());
        assertEquals(0, chosen.getAdapter().getItemCount());

        click(form, R.id.lt_main_title_right);
        // A professional form with no skill is refused before anything is sent, so nothing is
        // published.
        assertEquals("请选择所需技能", toast());
        assertFalse(form.isFinishing());
        assertEquals(0, published("13900000212"));
    }

    @Test
    public void validityOverTwoHoursIsRefusedAndTheDialogStaysOpen() {
        PublishActivity form = form("13900000213", R.id.ll_normal);
        click(form, R.id.rl_validity_time);
        DialogFragment validity = dialog(form, "selectTimeDialog");
        tap(validity.getDialog().findViewById(R.id.iv_edit));
        ((EditText) validity.getDialog().findViewById(R.id.et_time)).setText("121");
        tap(validity.getDialog().findViewById(R.id.bt_confirm));
        assertEquals("有效期最多为120分钟", toast());
        assertTrue(validity.getDialog().isShowing());
        assertEquals("30分钟", text(form, R.id.tv_validity_time));
    }

    @Test
    public void formHoldsAtMostNineImagesAndATileCanBeRemoved() throws Exception {
        PublishActivity form = form("13900000214", R.id.ll_normal);
        RecyclerView grid = (RecyclerView) form.findViewById(R.id.rv_image);
        Intent picker = addImage(form, 1);
        // Ten picked files are returned in one ClipData; the first item creates the clip and each
        // later one is added to it.
        ClipData clip = null;
        for (int i = 0; i < 10; i++) {
            File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg"), Color.GREEN);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) clip = new ClipData("images", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
        // After the ten files the grid reports ten items.
        assertEquals(10, grid.getAdapter().getItemCount());

        // Tapping position 0 on a full grid shows the limit tip. The latest dialog is still the
        // menu from addImage, which must no longer be showing.
        clickRow(grid, 0);
        assertEquals("最多添加9张图片", toast());
        assertFalse("no image menu", ShadowDialog.getLatestDialog().isShowing());

        // Removing the tile at position 1 takes the grid down by one item, to nine.
        tap(row(grid, 1).findViewById(R.id.iv_delete));
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    @Test
    public void publishTheServerRefusesCanBeSentAgainWithItsImage() throws Exception {
        PublishActivity form = form("13900000215", R.id.ll_normal);
        Intent picker = addImage(form, 1);
        File picked = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "again.jpg"), Color.YELLOW);
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A single space gets past the form's own title check, which differs from the empty-title
        // tip. The server refuses it with its own tip, and the form stays open.
        type(form, R.id.et_title, " ");
        type(form, R.id.et_des, "帮忙看店");
        click(form, R.id.lt_main_title_right);
        waitForToast("请填写任务标题");
        assertFalse(form.isFinishing());

        // Resending with a real title keeps the image picked before the refusal. The stored task
        // has that one image, and the user has exactly one task.
        type(form, R.id.et_title, "看店");
        click(form, R.id.lt_main_title_right);
        MyPublishTaskDetailActivity detail = next(MyPublishTaskDetailActivity.class);
        JsonObject task = new Client("13900000215", "secret1").task(detail.getIntent().getIntExtra("TaskId", 0));
        assertEquals("看店", task.get("title").getAsString());
        assertEquals(1, task.getAsJsonArray("images").size());
        assertEquals(1, published("13900000215"));
    }

    /** The skill dialog opened from the form, with its first category opened. */
    private static RecyclerView skillCatalogue(PublishActivity form) {
        // Opens the skill dialog and waits until its catalogue holds more than one row. It then
        // opens the category at row 0, so the entries under it follow from row 1.
        click(form, R.id.tv_add_skill);
        RecyclerView catalogue = (RecyclerView) dialog(form, "SelectSkillDialog").getDialog().findViewById(R.id.rv_view);
        waitUntil("the skill catalogue", () -> catalogue.getAdapter().getItemCount() > 1);
        clickRow(catalogue, 0);
        return catalogue;
    }
}

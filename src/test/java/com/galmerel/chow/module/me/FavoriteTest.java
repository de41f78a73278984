/*
 * Sets up a second user whose two posts this user collects. The first post carries an image URL
 * built from server().url() plus a comment from a user without a nickname. The app then opens the
 * favourites list from the 我的 tab. One test checks the rows, the masked publisher name, the
 * coloured comment name, forwarding through the row's popup menu, and deleting a favourite after a
 * confirm dialog, with each result read back from the server. The other test taps the image and
 * checks the viewer is started with that image's URL.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.dialog;
import static com.galmerel.chow.module.me.MeSteps.openMe;
import static com.galmerel.chow.module.me.MeSteps.row;
import static com.galmerel.chow.module.me.MeSteps.text;
import static com.galmerel.chow.module.me.MeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.activity.ImageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FavoriteTest extends AppTest {
    private static final String ME = "13812000701", OTHER = "13812000702", PWD = "secret1";
    /**
     * Assigned in favourites(); collected() depends on it having run first.
     */
    private OtherUser me;
    /**
     * Kept so the viewer's intent can be compared with the exact URL that was published.
     */
    private String image;

    /** The other user's two posts, both collected by this user (the newer collected last). */
    private FavoriteActivity favourites() {
        account(ME, PWD);
        account(OTHER, PWD);
        OtherUser other = OtherUser.login(OTHER, PWD);
        me = OtherUser.login(ME, PWD);
        image = server().url() + "/chow/photo1.jpg";
        int first = other.publishPost("第一条动态", image);
        int second = other.publishPost("第二条动态");
        // a comment by a user without a nickname, named by the masked phone
        other.json("/circle/comment", "{\"circleId\":" + first + ",\"comment\":{\"content\":\"收到\"}}");
        me.form("/circle/collect", "circleId", "" + first);
        me.form("/circle/collect", "circleId", "" + second);
        MainActivity main = loginAs(ME, PWD);
        openMe(main).getView().findViewById(R.id.ll_favorite).performClick();
        FavoriteActivity favourites = MeSteps.next(FavoriteActivity.class);
        RecyclerView list = favourites.findViewById(R.id.rv_view);
        waitFor("the favourites", () -> list.getAdapter().getItemCount() >= 2);
        return favourites;
    }

    private JsonArray collected() {
        // A limit of 100 is well above the two collects, so the full set comes back.
        return me.json("/user/getMyCollect", "{\"offset\":0,\"limit\":100}").getAsJsonObject("result").getAsJsonArray("circleInfos");
    }

    @Test
    public void favouritesAreListedForwardedAndDeleted() {
        FavoriteActivity favourites = favourites();
        View root = favourites.getWindow().getDecorView();
        View first = row(root, "第一条动态");
        assertNotNull(first);
        assertNotNull(row(root, "第二条动态"));
        // The masked phone keeps the first three and last four digits of OTHER.
        assertEquals("138****0702", text(first, R.id.tv_name));
        Spanned comment = (Spanned) ((TextView) first.findViewById(R.id.tv_comment)).getText();
        assertEquals("138****0702:收到", comment.toString());
        ForegroundColorSpan name = comment.getSpans(0, comment.length(), ForegroundColorSpan.class)[0];
        // 11 is the length of "138****0702", so the colour span covers the name only, not the
        // colon or the comment.
        assertEquals(11, comment.getSpanEnd(name) - comment.getSpanStart(name));

        first.findViewById(R.id.more).performClick();
        // Idling the main looper lets the popup show before the latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the 转发 menu", menu);
        // The menu's list sits somewhere inside the popup's content view, so it is found by
        // searching the tree.
        ListView items = findList(menu.getContentView());
        assertEquals("转发", items.getAdapter().getItem(0));
        // A null view, position 0 and id 0 stand for a tap on the first item, 转发.
        items.performItemClick(null, 0, 0);
        waitForToast("转发成功");
        // limit 1 fetches only the newest attend record, which the forward should have created.
        JsonObject copy = me.json("/user/getMyAttendRecord", "{\"offset\":0,\"limit\":1}").getAsJsonObject("result")
                .getAsJsonArray("circleInfos").get(0).getAsJsonObject();
        assertTrue(copy.get("isCopy").getAsBoolean());
        assertEquals("第一条动态", copy.get("content").getAsString());
        // The copy is published by this user, not by the original poster.
        assertEquals(ME, copy.get("publisher").getAsString());

        row(root, "第二条动态").findViewById(R.id.tv_favorite).performClick();
        // tv_positive confirms the removal in the dialog opened by the favourite icon.
        dialog().findViewById(R.id.tv_positive).performClick();
        waitFor("the row removed", () -> row(root, "第二条动态") == null);
        assertEquals(1, collected().size());
        assertEquals("第一条动态", collected().get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void tappingAFavouritesImageOpensTheViewerOnIt() {
        FavoriteActivity favourites = favourites();
        View first = row(favourites.getWindow().getDecorView(), "第一条动态");
        RecyclerView grid = first.findViewById(R.id.rv_view);
        // Only the first post was published with an image, so its grid holds one cell.
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image, viewer.getStringArrayListExtra("imageId").get(0));
        // Building the viewer with the captured intent checks that it can start with these extras.
        Robolectric.buildActivity(ImageActivity.class, viewer).setup();
    }

    /**
     * Depth-first search that returns the first ListView found, or null if the tree has none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}

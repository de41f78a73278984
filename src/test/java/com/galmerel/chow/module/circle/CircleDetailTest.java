/*
 * Drives the post detail screen reached from the 我的 tab's joined list. Two Client users set up the
 * server state first: a post by the author that me collected and praised, and a post by me. The
 * app is then logged in as me, and the test praises, comments and deletes me's own post through
 * the screen. Both posts are opened through openJoined, and each detail screen is finished before
 * the next one is opened.
 */
package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.me.JoinCircleActivity;
import com.galmerel.chow.module.me.MeFragment;
import com.google.gson.JsonArray;

import org.junit.Test;

/** A post opened from the user's joined posts (我的围观), and the actions on it there. */
public class CircleDetailTest extends CircleTestBase {

    @Test
    public void joinedPostOpensWithItsActionsAndDeletingOwnPostClosesIt() {
        Client author = new Client("13800000081", "阿北");
        author.publish("周末去哪");
        Client me = new Client("13800000082", "小南");
        // Collecting and praising as me before the login is what the rest leans on: the post must
        // show in me's joined list, and this praise makes the later tap answer 你已点赞.
        ok(me.form("/circle/collect", "circleId", "" + author.feed().get(0).getAsJsonObject().get("circleId").getAsInt()));
        ok(me.form("/circle/praise", "nickName", "小南", "circleId", "" + author.feed().get(0).getAsJsonObject().get("circleId").getAsInt()));
        me.publish("我自己的动态");
        MainActivity main = loginAs(me.phone, PWD);

        CircleDetailActivity detail = openJoined(main, "周末去哪");
        assertEquals("围观详情", text(detail, R.id.lt_main_title));
        RecyclerView rv = list(detail.getWindow().getDecorView());
        View row = rows(rv).get(0);
        assertEquals("周末去哪", text(row, R.id.tv_des));
        assertEquals("阿北", text(row, R.id.tv_name));

        // A second praise from the screen is refused, because me already praised this post on the
        // backend above.
        tap(row, R.id.ll_praise);
        assertEquals("你已点赞", toast());

        // The rows are looked up again after the tap instead of reusing row, since the list is
        // laid out anew.
        tap(rows(rv).get(0), R.id.ll_comment);
        assertEquals(View.VISIBLE, detail.rlComment.getVisibility());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("去爬山");
        tap(detail.getWindow().getDecorView(), R.id.tv_send);
        // Polled until the row's comment count reads 1, since the comment goes through the server
        // first.
        waitUntil("the comment", () -> "1".equals(text(rows(rv).get(0), R.id.tv_comment)));
        RecyclerView comments = rows(rv).get(0).findViewById(R.id.rv_comment);
        assertEquals("去爬山", text(comments.getChildAt(0), R.id.tv_comment));
        // The same comment must also be on the server, read back through the author's feed.
        assertEquals("去爬山", post(author.feed(), "周末去哪").getAsJsonArray("comments").get(0)
                .getAsJsonObject().get("content").getAsString());
        // Finished so that the next openJoined starts again from the main screen.
        detail.finish();

        CircleDetailActivity own = openJoined(main, "我自己的动态");
        RecyclerView ownList = list(own.getWindow().getDecorView());
        // On one's own post the reward entry (ll_donate, the view reward() taps) is hidden.
        assertEquals(View.GONE, rows(ownList).get(0).findViewById(R.id.ll_donate).getVisibility());
        tap(rows(ownList).get(0), R.id.more);
        menu("删除");
        waitUntil("the detail closed", own::isFinishing);
        JsonArray left = author.feed();
        // Both posts are in the author's feed at the default position, so one left means me's
        // deleted post is gone and the author's post stays.
        assertEquals(1, left.size());
        assertEquals("周末去哪", left.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** 我的 → 我的围观 → the row of this post → its detail screen. */
    private static CircleDetailActivity openJoined(MainActivity main, String content) {
        // Index 3 of the bottom bar is the 我的 tab; circleTab uses index 2.
        main.getBottomBar().selectTab(3);
        settle();
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        tap(me.getView(), R.id.ll_look);
        JoinCircleActivity joined = next(JoinCircleActivity.class);
        RecyclerView rv = list(joined.getWindow().getDecorView());
        // A one-slot array lets the polling lambda hand back the row it found.
        View[] found = new View[1];
        waitUntil("the joined post " + content, () -> {
            for (View r : rows(rv)) {
                if (content.equals(text(r, R.id.tv_des))) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        found[0].performClick();
        CircleDetailActivity detail = next(CircleDetailActivity.class);
        // list() and rows() look up rv_view, so this checks that the detail screen can be read
        // with them.
        assertTrue(detail.findViewById(R.id.rv_view) != null);
        return detail;
    }
}

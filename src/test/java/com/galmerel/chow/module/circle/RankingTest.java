/*
 * Checks the two rankings opened from the 围观 tab's title bar. 江湖 lists the users near the viewer.
 * 打赏榜 lists authors by the amount rewarded to their posts, highest first. Users are made as Client
 * instances, or through farAway for one registered in Shanghai. Rewards are paid on the backend by
 * award with the hashed pay password. ranks lays a list out and keeps every row, and assertMedals
 * checks the rank badges of either list.
 */
package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The two rankings opened from the 围观 tab's toolbar. */
public class RankingTest extends CircleTestBase {

    @Test
    public void nearbyRankingListsTheUsersAroundWithTheirReach() {
        new Client("13800000101", "阿北");
        new Client("13800000102", "老王");
        new Client("13800000103", "大东");
        // Registered without a Client, so it has no nickname and never logs in; it only has to
        // exist far away.
        farAway("13800000104");
        new Client("13800000105", "小南");
        MainActivity main = loginAs("13800000105", PWD);
        circleTab(main);

        // The title bar's left button opens 江湖.
        click(main, R.id.tv_left);
        JiangHuActivity ranking = next(JiangHuActivity.class);
        assertEquals("江湖", text(ranking, R.id.lt_main_title));
        RecyclerView rv = list(ranking.getWindow().getDecorView());
        // Four rows: the three nearby users and the viewer, but not the Shanghai user.
        waitUntil("the ranking", () -> rv.getAdapter().getItemCount() == 4);
        List<View> rows = ranks(rv);
        Set<String> names = new HashSet<>();
        for (View row : rows) {
            names.add(text(row, R.id.tv_name));
            // Every row shows the same reach of 5000m.
            assertEquals("5000m", text(row, R.id.tv_distance));
        }
        // The viewer is listed among the nearby users too.
        assertEquals(new HashSet<>(java.util.Arrays.asList("阿北", "老王", "大东", "小南")), names);
        assertMedals(rows);
    }

    @Test
    public void rewardRankingListsTheRewardedAuthorsByAmount() {
        Client north = new Client("13800000111", "阿北");
        Client wang = new Client("13800000112", "老王");
        north.publish("阿北的动态");
        wang.publish("老王的动态");
        Client fan = new Client("13800000113", "粉丝");
        // The same plain password is hashed again when award pays.
        fan.setPayPassword("123456");
        fan.rechargeByWebhook(1000);
        award(fan, post(fan.feed(), "老王的动态"), "1");
        // 阿北 gets 3 yuan and 老王 1, so 阿北 must rank first.
        award(fan, post(fan.feed(), "阿北的动态"), "3");
        new Client("13800000114", "小南");
        MainActivity main = loginAs("13800000114", PWD);
        circleTab(main);

        click(main, R.id.lt_main_title_right);
        RewardListActivity ranking = next(RewardListActivity.class);
        assertEquals("打赏榜", text(ranking, R.id.lt_main_title));
        RecyclerView rv = list(ranking.getWindow().getDecorView());
        // Only the two rewarded authors are listed; the fan and the viewer are not.
        waitUntil("the ranking", () -> rv.getAdapter().getItemCount() == 2);
        List<View> rows = ranks(rv);
        assertEquals("阿北", text(rows.get(0), R.id.tv_name));
        assertEquals("3.0元", text(rows.get(0), R.id.tv_distance));
        assertEquals("老王", text(rows.get(1), R.id.tv_name));
        assertEquals("1.0元", text(rows.get(1), R.id.tv_distance));
        assertMedals(rows);
        // The first row's avatar has been loaded into its image view.
        assertNotNull(((android.widget.ImageView) rows.get(0).findViewById(R.id.iv_avatar)).getDrawable());
    }

    /** The first three rows wear a medal and no number; a fourth reads NO.4. */
    private static void assertMedals(List<View> rows) {
        for (int i = 0; i < rows.size(); i++) {
            TextView rank = rows.get(i).findViewById(R.id.tv_rank);
            // Places 1 to 3 show a medal background and no text; with two rows only this branch
            // runs.
            if (i < 3) {
                assertEquals("", rank.getText().toString());
                assertNotNull(rank.getBackground());
            } else {
                // From the fourth row on: i = 3 reads NO.4 and has no background.
                assertEquals("NO." + (i + 1), rank.getText().toString());
                assertNull(rank.getBackground());
            }
        }
    }

    private static List<View> ranks(RecyclerView rv) {
        rows(rv);
        List<View> rows = new ArrayList<>();
        // Every child is kept, unlike rows(), which keeps only children holding a tv_des view.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** A user whose phone is in Shanghai. */
    private static void farAway(String phone) {
        post("/user/getVerifyCode", "phoneNumber", phone);
        // The verify code the server last issued for this phone completes the registration, with
        // the Shanghai coordinates sent as the user's position.
        post("/user/register", "phoneNumber", phone, "password", com.galmerel.chow.util.MD5Util.getPassword(PWD),
                "verifyCode", server().lastVerifyCode(phone), "latitude", "31.2304", "longitude", "121.4737");
    }

    private static void award(Client c, JsonObject post, String yuan) {
        // The amount goes as a string of yuan, with the pay password hashed by
        // MD5Util.getPayPassword.
        ok(c.form("/pay/awardCircle", "circleId", "" + post.get("circleId").getAsInt(),
                "payPassword", com.galmerel.chow.util.MD5Util.getPayPassword("123456"), "amount", yuan));
    }
}

/*
 * Creates posts that involve this user: an own post, a post this user liked, a post this user
 * commented on, and an own post the other user liked. An unrelated post is added as well. The test
 * opens the list from the 我的 tab's ll_look entry and checks what is shown and what is not. It then
 * deletes two rows quickly and confirms through the server which records are left. Tapping the
 * commented post must open CircleDetailActivity carrying that post.
 */
package com.galmerel.chow.module.me;

import static com.galmerel.chow.module.me.MeSteps.openMe;
import static com.galmerel.chow.module.me.MeSteps.row;
import static com.galmerel.chow.module.me.MeSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.chow.AppTest;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.OtherUser;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.module.circle.CircleDetailActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

public class JoinCircleTest extends AppTest {
    private static final String ME = "13812000801", OTHER = "13812000802", PWD = "secret1";

    @Test
    public void joinedPostsAreListedDeletedAndOpened() {
        account(ME, PWD);
        account(OTHER, PWD);
        OtherUser other = OtherUser.login(OTHER, PWD);
        OtherUser me = OtherUser.login(ME, PWD);
        me.publishPost("我发的动态");
        int liked = other.publishPost("我赞过的动态");
        int commented = other.publishPost("我评论过的动态");
        // Neither user interacts with this post, so it must stay out of the list.
        other.publishPost("与我无关的动态");
        int second = me.publishPost("被赞的第二条");
        other.form("/circle/praise", "circleId", "" + second, "nickName", "");
        me.form("/circle/praise", "circleId", "" + liked, "nickName", "");
        me.json("/circle/comment", "{\"circleId\":" + commented + ",\"comment\":{\"content\":\"说得好\"}}");

        MainActivity main = loginAs(ME, PWD);
        openMe(main).getView().findViewById(R.id.ll_look).performClick();
        JoinCircleActivity joined = MeSteps.next(JoinCircleActivity.class);
        RecyclerView list = joined.findViewById(R.id.rv_view);
        // Four of the five posts involve this user, so at least four rows are expected.
        waitFor("the joined posts", () -> list.getAdapter().getItemCount() >= 4);
        View root = joined.getWindow().getDecorView();
        assertNotNull(row(root, "我发的动态"));
        assertNotNull(row(root, "我赞过的动态"));
        assertNotNull(row(root, "说得好"));   // the comment shows under its post
        assertNull(row(root, "与我无关的动态"));
        // Only this own post was praised by the other user, so only this row shows the pile of
        // likers.
        assertEquals(View.VISIBLE, row(root, "被赞的第二条").findViewById(R.id.pile_layout).getVisibility());

        // two quick deletes, the upper row first
        View a = row(root, "我赞过的动态"), b = row(root, "被赞的第二条");
        // Order is taken from adapter positions, not from where the views sit on screen.
        boolean aFirst = list.getChildAdapterPosition(a) < list.getChildAdapterPosition(b);
        // The condition becomes true when the server lists 3 of the original 4 records, meaning
        // one delete has taken effect.
        deleteTwoQuickly(joined, aFirst ? a : b, aFirst ? b : a, () -> me.json("/user/getMyAttendRecord", "{\"offset\":0,\"limit\":100}")
                .getAsJsonObject("result").getAsJsonArray("circleInfos").size() == 3);
        waitFor("the rows removed", () -> row(root, "我赞过的动态") == null && row(root, "被赞的第二条") == null);
        assertNotNull(row(root, "我发的动态"));
        JsonArray left = me.json("/user/getMyAttendRecord", "{\"offset\":0,\"limit\":100}")
                .getAsJsonObject("result").getAsJsonArray("circleInfos");
        assertEquals(2, left.size());
        for (int i = 0; i < left.size(); i++) {
            int id = left.get(i).getAsJsonObject().get("circleId").getAsInt();
            // Neither deleted post's id may remain among the two records left.
            assertEquals(false, id == liked || id == second);
        }

        row(root, "我评论过的动态").performClick();
        CircleDetailActivity detail = MeSteps.next(CircleDetailActivity.class);
        // The detail screen receives the post as a serializable CircleInfo extra, checked here by
        // id and content.
        CircleInfo shown = (CircleInfo) detail.getIntent().getSerializableExtra("CircleInfo");
        assertEquals(commented, shown.circleId);
        assertEquals("我评论过的动态", shown.content);
    }
}

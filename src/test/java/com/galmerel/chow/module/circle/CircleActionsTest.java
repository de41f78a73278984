/*
 * Exercises each action on a post in the circle feed through the UI, and checks both the row's
 * counters and the post as the server stores it. Each test publishes posts through `Client`, signs
 * in as a second user and opens the feed on the target post. The row is found again by its text
 * before every check, because rows are rebound after each change. `comments` returns a row's
 * comment list, and `fragment` finds the circle tab. Together they reach the shared comment box,
 * whose hint and target depend on the last comment tapped.
 */
package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.circle.dialog.PraiseDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The actions on a post in the feed: like, reward, comment and reply, the more menu. */
public class CircleActionsTest extends CircleTestBase {

    @Test
    public void likeAddsTheUserToTheLikersAndASecondLikeSaysSo() {
        Client author = new Client("13800000021", "阿北");
        author.publish("今天天气不错");
        Client me = new Client("13800000022", "小南");
        RecyclerView rv = feed(loginAs(me.phone, PWD), "今天天气不错");

        tap(row(rv, "今天天气不错"), R.id.ll_praise);
        // The like count updates after the server answers, so the test waits for "1" before
        // checking the likers pile and the stored list.
        waitUntil("the like", () -> "1".equals(text(row(rv, "今天天气不错"), R.id.tv_praise)));
        assertEquals(View.VISIBLE, row(rv, "今天天气不错").findViewById(R.id.pile_layout).getVisibility());
        assertEquals("[\"小南\"]", post(author.feed(), "今天天气不错").get("like").toString());

        tap(row(rv, "今天天气不错"), R.id.ll_praise);
        // A second like is refused on the device with a toast; after settling, both the shown
        // count and the stored likers still hold one entry.
        assertEquals("你已点赞", toast());
        settle();
        assertEquals("1", text(row(rv, "今天天气不错"), R.id.tv_praise));
        assertEquals(1, post(author.feed(), "今天天气不错").getAsJsonArray("like").size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rewardMovesTheAmountFromTheUserToTheAuthor() {
        Client author = new Client("13800000031", "阿北");
        author.publish("求打赏");
        Client me = new Client("13800000032", "小南");
        me.setPayPassword("123456");
        MainActivity main = loginAs(me.phone, PWD);
        recharge("10");
        RecyclerView rv = feed(main, "求打赏");

        reward(main, row(rv, "求打赏"), "123456");
        waitForToast("打赏成功");
        // Recharging 10 and rewarding leaves 9 for the user and 1 for the author, so the reward
        // amount used by `reward` is 1.
        assertEquals(9.0, me.balance(), 0.001);
        assertEquals(1.0, author.balance(), 0.001);
    }

    @Test
    public void rewardBeyondTheBalanceShowsTheServerMessageAndOwnPostsOfferNoReward() {
        Client author = new Client("13800000041", "阿北");
        author.publish("求打赏");
        Client me = new Client("13800000042", "小南");
        me.setPayPassword("123456");
        me.publish("我自己的动态");
        RecyclerView rv = feed(loginAs(me.phone, PWD), "我自己的动态");
        MainActivity main = (MainActivity) rv.getContext();

        // The donate button is hidden on the user's own post, so only others' posts can be
        // rewarded.
        assertEquals(View.GONE, row(rv, "我自己的动态").findViewById(R.id.ll_donate).getVisibility());
        reward(main, row(rv, "求打赏"), "123456");
        waitForToast("余额不足，请充值");
        // With nothing recharged, the server refuses the reward and both balances stay at 0.
        assertEquals(0.0, me.balance(), 0.001);
        assertEquals(0.0, author.balance(), 0.001);
    }

    @Test
    public void anAmountThatIsNoNumberIsRefused() {
        new Client("13800000043", "阿北").publish("求打赏");
        Client me = new Client("13800000044", "小南");
        RecyclerView rv = feed(loginAs(me.phone, PWD), "求打赏");

        tap(row(rv, "求打赏"), R.id.ll_donate);
        View praise = dialog((MainActivity) rv.getContext(), PraiseDialog.class).getView();
        tap(praise, R.id.iv_edit);
        ((EditText) praise.findViewById(R.id.et_money)).setText(".");
        tap(praise, R.id.bt_praise);
        assertEquals("请输入正确金额", toast());
    }

    @Test
    public void commentAndReplyShowUnderThePost() {
        Client author = new Client("13800000051", "阿北");
        author.publish("周末去哪");
        Client me = new Client("13800000052", "小南");
        RecyclerView rv = feed(loginAs(me.phone, PWD), "周末去哪");
        CircleFragment feed = fragment(rv);

        tap(row(rv, "周末去哪"), R.id.ll_comment);
        assertEquals(View.VISIBLE, feed.rlComment.getVisibility());
        EditText box = feed.getView().findViewById(R.id.et_comment);
        box.setText("去爬山");
        tap(feed.getView(), R.id.tv_send);
        waitUntil("the comment", () -> "1".equals(text(row(rv, "周末去哪"), R.id.tv_comment)));
        // A sent comment closes the comment box and increments the row's comment count.
        assertEquals(View.GONE, feed.rlComment.getVisibility());
        View comment = comments(row(rv, "周末去哪")).getChildAt(0);
        assertEquals("小南", text(comment, R.id.tv_name));
        assertEquals("去爬山", text(comment, R.id.tv_comment));

        // The author answers from their phone; the user sees it after a refresh and replies to it.
        JsonObject answer = new JsonObject();
        answer.addProperty("circleId", post(author.feed(), "周末去哪").get("circleId").getAsInt());
        JsonObject c = new JsonObject();
        c.addProperty("fromId", author.phone);
        c.addProperty("fromNick", "阿北");
        c.addProperty("content", "好啊");
        answer.add("comment", c);
        ok(author.json("/circle/comment", answer));
        // The feed shows the author's comment only after a refresh, since it was added through the
        // server, not the device.
        feed.onRefresh();
        waitUntil("the author's comment", () -> "2".equals(text(row(rv, "周末去哪"), R.id.tv_comment)));

        comments(row(rv, "周末去哪")).getChildAt(1).performClick();
        settle();
        // Tapping a comment turns the shared box into a reply to that comment's author, as the
        // hint shows.
        assertEquals("回复阿北:", box.getHint().toString());
        box.setText("几点出发");
        tap(feed.getView(), R.id.tv_send);
        waitUntil("the reply", () -> "3".equals(text(row(rv, "周末去哪"), R.id.tv_comment)));
        View reply = comments(row(rv, "周末去哪")).getChildAt(2);
        assertEquals("小南 回复 阿北", text(reply, R.id.tv_name));
        assertEquals("几点出发", text(reply, R.id.tv_comment));

        JsonArray stored = post(author.feed(), "周末去哪").getAsJsonArray("comments");
        assertEquals(3, stored.size());
        assertEquals("去爬山", stored.get(0).getAsJsonObject().get("content").getAsString());
        // The third stored comment carries `toNick`, so the reply is saved with its target, not as
        // a plain comment.
        assertEquals("阿北", stored.get(2).getAsJsonObject().get("toNick").getAsString());
    }

    @Test
    public void anEmptyCommentShowsItsTipAndSendsNothing() {
        Client author = new Client("13800000061", "阿北");
        author.publish("周末去哪");
        Client me = new Client("13800000062", "小南");
        RecyclerView rv = feed(loginAs(me.phone, PWD), "周末去哪");
        CircleFragment feed = fragment(rv);

        tap(row(rv, "周末去哪"), R.id.ll_comment);
        tap(feed.getView(), R.id.tv_send);
        assertEquals("请输入文字", toast());
        assertEquals(View.VISIBLE, feed.rlComment.getVisibility());
        assertEquals(0, post(author.feed(), "周末去哪").getAsJsonArray("comments").size());
    }

    @Test
    public void moreMenuCollectsForwardsAndDeletesOwnPosts() {
        Client author = new Client("13800000071", "阿北");
        author.publish("好文分享");
        ok(author.json("/circle/comment", "{\"circleId\":" + post(author.feed(), "好文分享").get("circleId").getAsInt()
                + ",\"comment\":{\"fromNick\":\"阿北\",\"content\":\"欢迎转发\"}}"));
        Client me = new Client("13800000072", "小南");
        RecyclerView rv = feed(loginAs(me.phone, PWD), "好文分享");
        CircleListAdapter adapter = (CircleListAdapter) rv.getAdapter();

        tap(row(rv, "好文分享"), R.id.more);
        // A post by someone else offers only collect and forward; delete appears only on the
        // user's own forward below.
        assertEquals(Arrays.asList("收藏", "转发"), menuEntries());
        menu("收藏");
        waitForToast("收藏成功");
        assertEquals("好文分享", me.favourites().get(0).getAsJsonObject().get("content").getAsString());

        tap(row(rv, "好文分享"), R.id.more);
        menu("转发");
        waitForToast("转发成功");
        waitUntil("the forward in the feed", () -> adapter.getData().size() == 2);
        // The forward is inserted at the top of the feed, so the list is scrolled to row 0 before
        // reading it.
        rv.scrollToPosition(0);
        View forward = rows(rv).get(0);
        assertEquals("好文分享", text(forward, R.id.tv_des));
        assertEquals("小南", text(forward, R.id.tv_name));
        assertEquals("转发", text(forward, R.id.tv_forward_mask));
        assertTrue(post(me.feed(), "好文分享").get("isCopy").getAsBoolean());

        tap(forward, R.id.more);
        assertEquals(Arrays.asList("收藏", "转发", "删除"), menuEntries());
        menu("删除");
        waitUntil("the row removed", () -> adapter.getData().size() == 1);
        // After the forward is deleted, the remaining row is the original post, not a copy, on the
        // device and on the server.
        assertFalse(adapter.getData().get(0).isCopy);
        JsonArray left = me.feed();
        assertEquals(1, left.size());
        assertFalse(left.get(0).getAsJsonObject().get("isCopy").getAsBoolean());

        // a reply in the row that moved up goes to its own post
        comments(row(rv, "好文分享")).getChildAt(0).performClick();
        settle();
        ((EditText) fragment(rv).getView().findViewById(R.id.et_comment)).setText("同意");
        tap(fragment(rv).getView(), R.id.tv_send);
        waitUntil("the reply", () -> "2".equals(text(row(rv, "好文分享"), R.id.tv_comment)));
        assertEquals("同意", post(author.feed(), "好文分享").getAsJsonArray("comments").get(1).getAsJsonObject().get("content").getAsString());
    }

    /**
     * Fails unless the row's comment area is visible, so callers never read from a hidden list.
     */
    private static RecyclerView comments(View row) {
        RecyclerView comments = row.findViewById(R.id.rv_comment);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_comment).getVisibility());
        return comments;
    }

    /**
     * Looks through the activity's support fragments for the circle tab, and fails with an
     * assertion error if it is not present.
     */
    private static CircleFragment fragment(RecyclerView rv) {
        for (android.support.v4.app.Fragment f : ((MainActivity) rv.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) return (CircleFragment) f;
        }
        throw new AssertionError("no circle tab");
    }
}

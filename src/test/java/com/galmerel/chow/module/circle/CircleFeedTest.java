/*
 * Checks the 围观 feed as a freshly logged-in user sees it. Nearby posts come newest first, 20 to a
 * page, and scrolling to the end loads the next page. A pull-down refresh starts again from the
 * first page, an empty area shows its text, and a failed load-more is shown and retried. Every
 * load answers later, so each test polls the adapter with waitUntil; pagedFeed builds the 25-post
 * case the failure tests share, and loadMoreRow reads the footer row that rows() leaves out.
 */
package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.util.MD5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CircleFeedTest extends CircleTestBase {

    @Test
    public void feedShowsNearbyPostsNewestFirstPagedAndRefreshes() {
        Client other = new Client("13800000011", "阿北");
        for (int i = 1; i <= 25; i++) other.publish("动态 " + i);
        // Posted in Shanghai with a 1000 m reach, so it must not show: 25 posts are nearby, not
        // 26.
        other.publishPost("上海的动态", 31.2304, 121.4737, 1000);
        // The viewer registers but posts nothing.
        new Client("13800000012", "小南");

        MainActivity main = loginAs("13800000012", PWD);
        CircleFragment feed = circleTab(main);
        RecyclerView rv = list(feed.getView());
        CircleListAdapter adapter = (CircleListAdapter) rv.getAdapter();
        // The first page holds 20 of the 25 nearby posts.
        waitUntil("the first page", () -> adapter.getData().size() == 20);

        List<View> rows = rows(rv);
        assertEquals("动态 25", text(rows.get(0), R.id.tv_des));
        assertEquals("阿北", text(rows.get(0), R.id.tv_name));
        assertEquals("动态 24", text(rows.get(1), R.id.tv_des));

        // Scrolling to the last item and laying the list out with rows() is what lets the next
        // page load.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        rows(rv);
        waitUntil("the second page", () -> adapter.getData().size() == 25);
        // 动态 1, the oldest post, only comes with the second page of 5.
        assertEquals("动态 1", text(row(rv, "动态 1"), R.id.tv_des));

        other.publish("刚发的动态");
        feed.onRefresh();   // what pulling the list down does
        waitUntil("the refreshed first page", () -> "刚发的动态".equals(adapter.getData().get(0).content));
        // The refresh replaces the list with a new first page: 20 items, not 20 added to the 25
        // already held.
        assertEquals(20, adapter.getData().size());
        rv.scrollToPosition(0);
        assertEquals("刚发的动态", text(rows(rv).get(0), R.id.tv_des));

        rv.scrollToPosition(adapter.getItemCount() - 1);
        rows(rv);
        // After the refresh 26 posts are nearby, so the second page adds 6 to the first 20.
        waitUntil("the second page after the refresh", () -> adapter.getData().size() == 26);
    }

    @Test
    public void noPostsNearbyShowsTheEmptyText() {
        new Client("13800000013", "阿北").publishPost("上海的动态", 31.2304, 121.4737, 1000);
        new Client("13800000014", "小南");
        CircleFragment feed = circleTab(loginAs("13800000014", PWD));
        waitUntil("the empty text", () -> feed.tvNoCircle.getVisibility() == View.VISIBLE);
        // Not even a load-more row is added when nothing came back.
        assertEquals(0, list(feed.getView()).getAdapter().getItemCount());
    }

    @Test
    public void aLoadMoreLostOfflineOffersARetry() {
        RecyclerView rv = list(pagedFeed("13800000015", "13800000016").getView());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored before the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // No active network is how the device goes offline here.
        shadowOf(manager).setActiveNetworkInfo(null);
        TextView footer = loadMoreRow(rv, "加载失败，请点我重试");
        shadowOf(manager).setActiveNetworkInfo(online);
        // Tapping the footer retries the page; reaching 25 shows the missing 5 arrived.
        footer.performClick();
        rows(rv);
        waitUntil("the second page", () -> ((CircleListAdapter) rv.getAdapter()).getData().size() == 25);
    }

    @Test
    public void anErrorAnswerEndsTheLoadMoreAndTheRefreshSpinner() {
        CircleFragment feed = pagedFeed("13800000017", "13800000018");
        // the password changed on another phone: the server answers 请重新登录
        post("/user/changePassword", "phoneNumber", "13800000018", "oldPassword", MD5Util.getPassword(PWD),
                "newPassword", MD5Util.getPassword(PWD));
        // The error answer leaves the same retry footer as an offline load.
        loadMoreRow(list(feed.getView()), "加载失败，请点我重试");
        feed.onRefresh();
        // The refresh gets the same error answer, and its spinner must still stop.
        waitUntil("the spinner off", () -> !feed.refreshLayout.isRefreshing());
    }

    /** 25 posts nearby; the user's feed once its first page of 20 shows. */
    private static CircleFragment pagedFeed(String author, String me) {
        Client other = new Client(author, "阿北");
        for (int i = 1; i <= 25; i++) other.publish("动态 " + i);
        new Client(me, "小南");
        CircleFragment feed = circleTab(loginAs(me, PWD));
        waitUntil("the first page", () -> ((CircleListAdapter) list(feed.getView()).getAdapter()).getData().size() == 20);
        return feed;
    }

    /** Scrolls to the end of the list and returns the load-more row once it shows this text. */
    private static TextView loadMoreRow(RecyclerView rv, String text) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitUntil("the load-more row saying " + text, () -> {
            rows(rv);
            // The last adapter position is the footer; findViewByPosition gives null until that
            // position is laid out, which the instanceof check also rejects.
            View row = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
            return row instanceof TextView && text.equals(((TextView) row).getText().toString());
        });
        // Looked up again after the wait, since the lambda cannot return the view.
        return (TextView) rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
    }
}

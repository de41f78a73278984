package com.galmerel.chow.module.circle;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;

import org.junit.Test;

import java.util.List;

public class CircleFeedTest extends CircleTestBase {

    @Test
    public void feedShowsNearbyPostsNewestFirstPagedAndRefreshes() {
        Client other = new Client("13800000011", "阿北");
        for (int i = 1; i <= 25; i++) other.publish("动态 " + i);
        other.publishPost("上海的动态", 31.2304, 121.4737, 1000);
        new Client("13800000012", "小南");

        MainActivity main = loginAs("13800000012", PWD);
        CircleFragment feed = circleTab(main);
        RecyclerView rv = list(feed.getView());
        CircleListAdapter adapter = (CircleListAdapter) rv.getAdapter();
        waitUntil("the first page", () -> adapter.getData().size() == 20);

        List<View> rows = rows(rv);
        assertEquals("动态 25", text(rows.get(0), R.id.tv_des));
        assertEquals("阿北", text(rows.get(0), R.id.tv_name));
        assertEquals("动态 24", text(rows.get(1), R.id.tv_des));

        rv.scrollToPosition(adapter.getItemCount() - 1);
        rows(rv);
        waitUntil("the second page", () -> adapter.getData().size() == 25);
        assertEquals("动态 1", text(row(rv, "动态 1"), R.id.tv_des));

        other.publish("刚发的动态");
        feed.onRefresh();   // what pulling the list down does
        waitUntil("the refreshed first page", () -> "刚发的动态".equals(adapter.getData().get(0).content));
        assertEquals(20, adapter.getData().size());
        rv.scrollToPosition(0);
        assertEquals("刚发的动态", text(rows(rv).get(0), R.id.tv_des));

        rv.scrollToPosition(adapter.getItemCount() - 1);
        rows(rv);
        waitUntil("the second page after the refresh", () -> adapter.getData().size() == 26);
    }

    @Test
    public void noPostsNearbyShowsTheEmptyText() {
        new Client("13800000013", "阿北").publishPost("上海的动态", 31.2304, 121.4737, 1000);
        new Client("13800000014", "小南");
        CircleFragment feed = circleTab(loginAs("13800000014", PWD));
        waitUntil("the empty text", () -> feed.tvNoCircle.getVisibility() == View.VISIBLE);
        assertEquals(0, list(feed.getView()).getAdapter().getItemCount());
    }
}

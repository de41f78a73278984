/*
 * Drives the publish form's place picker end to end against the test server and checks what comes
 * back to the form. `openMap` taps the form's location row and builds the map screen from the
 * intent the form started for a result. It then waits until the nearby places have loaded. `tick`
 * and `marker` read the per-row check mark and the single map marker, so each test can compare the
 * selected row with the point on the map. Robolectric does not return results by itself, so each
 * test passes the map's result code and intent back to the form by hand.
 */
package com.galmerel.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.module.publish.PublishActivity;
import com.galmerel.chow.module.publish.PublishTestSupport;
import com.galmerel.chow.util.MD5Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MapActivityTest extends PublishTestSupport {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the place picker from the publish form, as 地点 does. */
    private static MapActivity openMap(PublishActivity form) {
        click(form, R.id.rl_location);
        Intent intent = startedForResult(form);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        ListView list = (ListView) map.findViewById(R.id.list_view);
        waitUntil("the places nearby", () -> list.getAdapter().getCount() > 0);
        return map;
    }

    /**
     * A ListView holds child views only for visible rows, so the adapter position is shifted by
     * the first visible one; for example, position 9 with first visible 8 reads child 1.
     */
    private static View tick(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.yes);
    }

    /**
     * Fails unless the map shows exactly one marker, so a selection that added a marker instead of
     * moving it would be caught here.
     */
    private static LatLng marker(MapActivity map) {
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        return markers.get(0).getPosition();
    }

    @Test
    public void placeFoundByKeywordIsHandedBackToTheFormAndPublished() {
        // Buying 6000 miles before the map opens is what lets the search icon show below; the
        // second test opens the map without it and sees the icon GONE.
        Client me = user("13900000501", "secret1");
        me.setPayPassword(PAY_PWD);
        me.recharge(300);
        ok(me.form("/pay/buyDistance", "miles", "6000", "payPassword", MD5Util.getPayPassword(PAY_PWD)));
        MainActivity main = home("13900000501", "secret1");
        click(main, R.id.ll_normal);
        PublishActivity form = next(PublishActivity.class);

        MapActivity map = openMap(form);
        ListView list = (ListView) map.findViewById(R.id.list_view);
        assertEquals("天安门", ((PoiItem) list.getAdapter().getItem(0)).getTitle());
        // The child count check comes first so `tick` never calls `getChildAt` on a list that has
        // not laid out its rows yet.
        waitUntil("the first place marked", () -> list.getChildCount() > 0 && tick(list, 0).getVisibility() == View.VISIBLE);

        // a tap on a row moves the mark there
        PoiItem second = (PoiItem) list.getAdapter().getItem(1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, tick(list, 1).getVisibility());
        assertEquals(View.INVISIBLE, tick(list, 0).getVisibility());
        assertEquals(second.getLatLonPoint().getLatitude(), marker(map).latitude, 1e-9);

        // the user's reach allows a keyword search
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_search).getVisibility());
        click(map, R.id.iv_search);
        assertEquals(View.VISIBLE, map.findViewById(R.id.search_layout).getVisibility());
        // a new result while the list is scrolled down marks its first row
        list.setSelection(8);
        idle();
        type(map, R.id.search_input, "风景名胜");
        click(map, R.id.tv_search);
        // The search box closing is the sign that the results arrived, since the screen hides it
        // once they do.
        waitUntil("the places found", () -> map.findViewById(R.id.search_layout).getVisibility() == View.GONE);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, tick(list, 0).getVisibility());
        click(map, R.id.iv_search);
        type(map, R.id.search_input, "天坛");
        click(map, R.id.tv_search);
        waitUntil("the place found", () -> list.getAdapter().getCount() == 1
                && "天坛公园".equals(((PoiItem) list.getAdapter().getItem(0)).getTitle())
                && map.findViewById(R.id.search_layout).getVisibility() == View.GONE);

        click(map, R.id.tv_confirm);
        assertTrue(map.isFinishing());
        // The form's label is built as title, district and city joined by commas, as the next
        // assertion shows.
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("天坛公园,东城区,北京市", text(form, R.id.tv_location));

        type(form, R.id.et_title, "天坛晨练");
        type(form, R.id.et_des, "一起打太极");
        click(form, R.id.lt_main_title_right);
        MyPublishTaskDetailActivity detail = next(MyPublishTaskDetailActivity.class);
        JsonObject task = me.task(detail.getIntent().getIntExtra("TaskId", 0));
        assertEquals("天坛公园,东城区,北京市", task.get("detailAddress").getAsString());
        // The stored coordinates must match the picked place to 1e-6, so the position travels from
        // the map through the form to the server, not just the label.
        assertEquals(39.882209, task.get("latitude").getAsDouble(), 1e-6);
        assertEquals(116.406538, task.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void shortReachOffersNoSearchAndLeavingWithoutConfirmKeepsThePlace() {
        account("13900000502", "secret1");
        MainActivity main = home("13900000502", "secret1");
        click(main, R.id.ll_normal);
        PublishActivity form = next(PublishActivity.class);
        String place = text(form, R.id.tv_location);

        MapActivity map = openMap(form);
        assertEquals(View.GONE, map.findViewById(R.id.iv_search).getVisibility());
        click(map, R.id.back);
        assertTrue(map.isFinishing());
        // Leaving by back sets no result intent, and the form given null data keeps the label it
        // had before.
        assertNull(shadowOf(map).getResultIntent());
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), null);
        assertEquals(place, text(form, R.id.tv_location));
    }
}

/*
 * Lets the user pick a place on an AMap map and returns it to the caller. After initView creates
 * the map, the first location fix records the position and the fields of the location's text, then
 * starts a 1500 m nearby search; keyword searches from the search panel use the stored cityCode
 * with no circle. Each non-empty result refills poiItemArrayList and resets selectIndex, then
 * MyHandler refreshes MyAdapter and clicks row 0, which drops a marker there and moves the camera.
 * Confirm returns the selected PoiItem under "poiItem" with RESULT_OK. The activity lifecycle
 * callbacks are forwarded to the MapView.
 */
package com.galmerel.chow.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private MyLocationStyle myLocationStyle;
    private AMap aMap;
    /**
     * Set only from the first location fix; searchPoi uses them as the circle centre when bound is
     * true.
     */
    private double mCurrentLat;
    private double mCurrentLng;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    ArrayList<PoiItem> poiItemArrayList;
    @BindView(R.id.list_view)
    ListView listView;
    MyAdapter adapter;
    /**
     * Becomes true on the first searchPoi call and is never reset, so later location updates no
     * longer overwrite the position or start another nearby search.
     */
    boolean isPoiSearched = false;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.search_layout)
    View searchLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    /**
     * Key/value pairs split out of the location's text; only "cityCode" is read, as the city for
     * every search. Until the first fix it is empty, so a keyword search made before then passes a
     * null city.
     */
    Map<String, String> currentInfo = new HashMap<>();
    @BindView(R.id.search_input)
    EditText etSearch;
    @BindView(R.id.tv_title)
    TextView title;
    //字体
    Typeface tf;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Single handler for the four click targets that MapActivity_ViewBinding routes here; the
     * clicked view's id picks the branch.
     */
    @OnClick({R.id.back, R.id.iv_search, R.id.tv_confirm, R.id.tv_search})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back first closes an open search panel; only when the panel is already hidden
                // does it leave the activity.
                if (!closeSearch()) {
                    finish();
                }
                break;
            case R.id.iv_search:
                // The search panel and the map swap visibility; closeSearch swaps them back.
                searchLayout.setVisibility(View.VISIBLE);
                mMapView.setVisibility(View.GONE);

                break;
            case R.id.tv_search:
                String keyword = etSearch.getText().toString();
                if (!keyword.trim().isEmpty()) {
                    // Hides the tick on the selected row before the list is replaced; if results
                    // arrive, row 0 gets a fresh tick when it is auto-clicked.
                    if (currentSelectItem != null) {
                        currentSelectItem.setVisibility(View.INVISIBLE);
                    }
                    searchPoi(keyword, 0, currentInfo.get("cityCode"), false);
                }
                break;
            case R.id.tv_confirm:
                // 尚未选中地点（如搜索结果还未返回）时不处理
                if (selectIndex < 0 || selectIndex >= poiItemArrayList.size()) {
                    break;
                }
                // selectIndex indexes the current poiItemArrayList and is reset to -1 whenever
                // that list is refilled, so it never refers to an older result set.
                PoiItem item = poiItemArrayList.get(selectIndex);
                Intent intent = new Intent();
                intent.putExtra("poiItem", item);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * -1 means nothing selected; set by a row click and reset on each non-empty result.
     */
    int selectIndex = -1;
    @BindView(R.id.map)
    MapView mMapView;
    MyHandler myHandler;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads the cached user JSON through SPUtils; the search icon is shown only when
        // getMiles() exceeds 10000, so 10001 shows it and exactly 10000 hides it.
        UserInfoDTO userInfoDTO = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        if (userInfoDTO.getMiles() > 10000) {
            ivSearch.setVisibility(View.VISIBLE);
        } else {
            ivSearch.setVisibility(View.GONE);
        }
        // Created on the thread running initView, so messages sent from onPoiSearched are handled
        // on that thread's looper.
        myHandler = new MyHandler();
        poiItemArrayList = new ArrayList<>();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        setAllViewOnclickLinster();
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        initAMap();
    }


    void setAllViewOnclickLinster() {
        // Enter in the search box runs the same keyword search as the tv_search button; only the
        // key-up event acts and is consumed, so one press triggers one search.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = etSearch.getText().toString();
                    if (!keyword.trim().isEmpty()) {
                        if (currentSelectItem != null) {
                            currentSelectItem.setVisibility(View.INVISIBLE);
                        }
                        searchPoi(keyword, 0, currentInfo.get("cityCode"), false);
                    }
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = poiItemArrayList.get(position);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.defaultMarker());
                markerOption.title(poiItem.getAdName());
                LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                markerOption.position(latLng);
                // Removes the previous selection's marker before the new one is added and the
                // camera moves to it.
                aMap.clear(true);
                CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
                aMap.animateCamera(update);
                aMap.addMarker(markerOption);
                selectIndex = position;

                // view is the clicked row, so its tick is shown and remembered in
                // currentSelectItem, replacing the previous row's tick.
                ImageView yes = (ImageView) view.findViewById(R.id.yes);

                if(currentSelectItem!= null){
                    currentSelectItem.setVisibility(View.INVISIBLE);
                }
                yes.setVisibility(View.VISIBLE);
                currentSelectItem = yes;

                // A pick from the results also closes the search panel and shows the map again.
                closeSearch();
            }
        });

    }

    /**
     * Tick ImageView of the row shown as selected; hidden before each new keyword search and when
     * another row is picked.
     */
    ImageView currentSelectItem= null;
    void initAMap() {
        // Map settings apply only when aMap is first fetched; the listeners and style below are
        // set again on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomBy(8f));
        }
        // Once the map has loaded, location display is switched on again and the camera zooms to
        // one level below the maximum.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                aMap.setMyLocationEnabled(true);
                aMap.animateCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 1));
            }
        });
        myLocationStyle = new MyLocationStyle();// 自定义定位蓝点图标
        myLocationStyle.myLocationType(1);// 定位一次，且将视角移动到地图中心点。
        myLocationStyle.interval(2000);// 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.radiusFillColor(0x70F3FF);// 设置定位蓝点精度圆形的填充颜色的方法。
        myLocationStyle.strokeColor(0xE3F9FD);// 设置定位蓝点精度圆形的边框颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMaxZoomLevel(aMap.getMaxZoomLevel());  //最大缩放级别
        // Each fix is logged. Until the first search starts, it stores the coordinates, splits
        // location.toString() on '#' into entries and each entry on '=', keeping entries with at
        // least two parts, then searches within 1500 m with an empty keyword. For example
        // "a=1#cityCode=2#b" stores a as 1 and cityCode as 2, and drops b.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Log.e("", "1");
                Log.e("", location.toString());
                if (!isPoiSearched) {
                    mCurrentLat = location.getLatitude();
                    mCurrentLng = location.getLongitude();
                    String params[] = location.toString().split("#");
                    for (String param : params) {
                        String[] kvParam = param.split("=");
                        if (kvParam.length >= 2) {
                            currentInfo.put(kvParam[0], kvParam[1]);
                        }
                    }
                    searchPoi("", 0, currentInfo.get("cityCode"), true);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes an open search panel instead of leaving; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && closeSearch()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * cityCode is passed as the query's city. bound adds a 1500 m circle around
     * mCurrentLat/mCurrentLng. Each call replaces query and poiSearch, so only the newest search's
     * object is kept.
     */
    void searchPoi(String keyWord, int page, String cityCode, boolean bound) {
        // Set before the request is sent, so the location listener stops starting searches of its
        // own.
        isPoiSearched = true;
        query = new PoiSearch.Query(keyWord, "", cityCode);
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);// 设置查询页码

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        if (bound) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrentLat, mCurrentLng), 1500));// 设置周边搜索的中心点以及区域
        }

        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result or an empty list leaves the current list and selection as they were.
        if (poiResult != null) {
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            if (poiItems.size() > 0) {
                // The list is refilled and the selection reset before the handler message, so the
                // adapter and the auto-click on row 0 see only the new results.
                poiItemArrayList.clear();
                selectIndex = -1;
                poiItemArrayList.addAll(poiItems);
                myHandler.sendEmptyMessage(1);
            }

        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Reads poiItemArrayList directly, so a refill appears on screen only after
     * notifyDataSetChanged in MyHandler.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return poiItemArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return poiItemArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(MapActivity.this).inflate(R.layout.location_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView sub = (TextView) view.findViewById(R.id.sub);
            ImageView yes = (ImageView) view.findViewById(R.id.yes);

            name.setText(poiItemArrayList.get(i).getTitle());
            sub.setText(poiItemArrayList.get(i).getSnippet());
            // Binding row 0 makes its tick the current one while no row is selected.
            if(i==0 && selectIndex < 0){
                currentSelectItem = yes;
            }

            // Only the selected row shows its tick and every other row hides it, so rows redrawn
            // while scrolling keep the tick on the right place.
            if (selectIndex == i) {
                yes.setVisibility(View.VISIBLE);
                currentSelectItem = yes;
            } else {
                yes.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * Acts only on message 1 from onPoiSearched; any other code gets just the base handling.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
                // Scrolls to the top so that child 0 of the list is result 0 when the posted click
                // runs.
                listView.setSelection(0);
                // Posted so the click runs after the layout pass triggered by notifyDataSetChanged
                // has created the new rows, with row 0 at the top.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Simulates a tap on row 0, which goes through the item click listener to
                        // mark, centre on and select the first result.
                        listView.performItemClick(
                                listView.getChildAt(0),
                                0,
                                0);
                    }
                });


            }
        }
    }

    /**
     * Returns true only if the search panel was open and is now hidden, so back handling knows the
     * press was used.
     */
    private boolean closeSearch() {

        if (searchLayout.getVisibility() == View.VISIBLE) {
            mMapView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            UIUtils.hideSoftKeyboard(searchLayout);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();//在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();//在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mMapView.onSaveInstanceState(bundle);//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
    }
}

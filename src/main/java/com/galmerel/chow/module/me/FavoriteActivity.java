/*
 * Shows the user's saved circle posts and lets each one be forwarded. initData fetches up to 1000
 * favorites in one request and appends them to the data list that the FavoriteAdapter was built
 * on, then notifies the adapter. An action click on a row opens a one-item popup anchored at the
 * tapped view. Choosing that item builds a CircleLiteInfo copy of the post, with the current
 * location and the cached user's miles, and publishes it; on success it posts a circleRefresh
 * notification.
 */
package com.galmerel.chow.module.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.CircleInfo;
import com.galmerel.chow.bean.CircleInfoList;
import com.galmerel.chow.bean.CircleLiteInfo;
import com.galmerel.chow.bean.PageParameter;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.CircleListAdapter;
import com.galmerel.chow.module.me.adapter.FavoriteAdapter;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.PopupWindowList;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.rv_view)
    RecyclerView rvView;
    private FavoriteAdapter adapter;
    /**
     * The adapter is built on this same list, so changes appear on screen only after
     * notifyDataSetChanged.
     */
    private List<CircleInfo> data = new ArrayList<>();

    private String phoneNum;

    @Override
    protected void initData() {
        getMyCollect();
    }

    @Override
    protected void initView(Bundle bundle) {
        mToolbar.setTitle("我的收藏");
        mToolbar.setLeftFinish();
        rvView.setLayoutManager(new LinearLayoutManager(mActivity));
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
        adapter = new FavoriteAdapter(data, this);
        // head_view is inflated against the RecyclerView's parent only for layout params, without
        // being attached, and is then added as a footer below all items.
        View headView = getLayoutInflater().inflate(R.layout.head_view, (ViewGroup) rvView.getParent(), false);
        adapter.addFooterView(headView);
        adapter.setListener(new CircleListAdapter.ActionClickListener() {
            @Override
            public void onActionClick(int position, String action, View v) {
                // Row positions index data directly, which works because the extra view is a
                // footer and sits after every item.
                CircleInfo circleInfo = data.get(position);
                showPopWindows(position, circleInfo, v);
            }
        });
        rvView.setAdapter(adapter);
    }

    private void getMyCollect() {
        // offset 0 with limit 1000 asks for a single page, so favorites past the first 1000 are
        // never requested.
        PageParameter params = new PageParameter();
        params.offset = 0;
        params.limit = 1000;

        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .getMyCollect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<CircleInfoList>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<CircleInfoList> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            // On code 0 with a null circleInfos the list is left as it was and no
                            // tip is shown.
                            if (result.result.circleInfos != null) {
                                // Results are appended to whatever data already holds;
                                // getMyCollect is called only from initData.
                                data.addAll(result.result.circleInfos);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            tip("获取失败，请重试");
                        }
                    }
                });
    }

    /**
     * 转发菜单
     */
    private void showPopWindows(int position, CircleInfo circle, View v) {
        List<String> menuList = new ArrayList<>();
        menuList.add("转发");
        // A new popup is built on each action click and anchored at the tapped view; its single
        // entry is the forward item.
        final PopupWindowList mPopupWindowList = new PopupWindowList(v.getContext());
        mPopupWindowList.setAnchorView(v);
        mPopupWindowList.setItemData(menuList);
        mPopupWindowList.setModal(true);
        //菜单项点击监听
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu's own position argument is ignored because there is one entry; forward
                // uses the circle captured from the tapped row.
                forward(circle);
                mPopupWindowList.hide();
            }
        });
        mPopupWindowList.show();
    }

    /**
     * Builds the repost from the original's content and images, marks it isCopy with sourceId set
     * to the original circleId, and stamps it with the app's current latitude and longitude and
     * the miles value from the cached user info.
     */
    private void forward(final CircleInfo circle) {
        CircleLiteInfo circleLiteInfo = new CircleLiteInfo();
        circleLiteInfo.content = circle.content;
        circleLiteInfo.images = circle.images;
        PositionParameter positionParameter = new PositionParameter();
        positionParameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        positionParameter.longitude = BaseApplication.get().getLocationInfo().longitude;
        circleLiteInfo.positionParameter = positionParameter;
        circleLiteInfo.isCopy = true;
        circleLiteInfo.sourceId = circle.circleId;
        circleLiteInfo.miles = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO),
                UserInfoDTO.class).getMiles();

        HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080")
                .publicRecord(circleLiteInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("转发失败");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            tip("转发成功");
                            // Posts circleRefresh so that parts of the app listening for it can
                            // reload their circle lists.
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil.circleRefresh);
                        } else {
                            tip("转发失败");
                        }
                    }
                });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite;
    }
}

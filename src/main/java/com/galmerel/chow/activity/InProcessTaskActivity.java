/*
 * Shows one task that is under way, loaded by the taskId in the launching intent. It compares the
 * task's publisherNumber with the stored phone number to pick one of two layouts: publisher
 * controls (pay, cancel, confirm) or receiver controls (give up, complete). Each button action
 * sends one server request through the same RxJava chain: the request runs on the IO scheduler,
 * the result arrives on the main thread, and code 0 means success. The screen also acts as the
 * map's LocationSource, so the map starts and stops a location client through activate and
 * deactivate, and each new fix moves the user's own marker. Observers registered with
 * NotificationUtil deliver syncResult events that carry the other party's position, which is then
 * drawn as a second marker.
 */
package com.galmerel.chow.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.galmerel.chow.MainActivity;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.DetailTaskInfo;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.SyncResult;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 正在进行的任务详情
 */

public class InProcessTaskActivity extends BaseActivity implements NotificationUtil.NotificationCenterDelegate, LocationSource, AMapLocationListener {

    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.ll_place)
    LinearLayout llPlace;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * llOwner and llReceive are the two button rows. setData shows llOwner to the publisher, and
     * shows llReceive to the receiver only for some statuses.
     */
    @BindView(R.id.ll_owner)
    LinearLayout llOwner;
    @BindView(R.id.ll_receive)
    LinearLayout llReceive;
    @BindView(R.id.tv_owner_cancel)
    TextView tvOwnerCancel;
    @BindView(R.id.tv_owner_action)
    TextView tvOwnerAction;
    @BindView(R.id.tv_receive_cancel)
    TextView tvReceiveCancel;
    @BindView(R.id.tv_receive_action)
    TextView tvReceiveAction;
    /**
     * Built on the first give-up click and reused after that, so repeated clicks show the same
     * dialog.
     */
    private Dialog dialog;
    /**
     * Read once in initData. It is sent with every request and forwarded to GradeActivity and to
     * the detail screens.
     */
    private int taskId;
    /**
     * Stays null until getTaskInfoById receives a response with code 0. Until then, setData has
     * not run and the detail button does nothing.
     */
    private DetailTaskInfo detailTaskInfo;
    /**
     * The current user's number. Comparing it with publisherNumber or accepterNumber decides which
     * role this screen plays.
     */
    private String phoneNum;

    /**
     * Static handle to the live screen, set in initData and cleared in onDestroy. It is null while
     * no instance exists.
     */
    public static InProcessTaskActivity instance;

    @Override
    protected void initData() {
        instance = this;
        // The launching intent must carry extras, or getExtras() returns null and this call
        // throws. If the "taskId" key is absent, getInt returns 0.
        taskId = getIntent().getExtras().getInt("taskId");
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
        // These two registrations pair with the removeObserver calls in onDestroy. Both event ids
        // are handled in didReceivedNotification.
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.locationRefresh);
        NotificationUtil.getInstance().addObserver(this, NotificationUtil.syncResult);
        // The fetch is asynchronous, so the views keep their layout defaults until setData runs in
        // onNext.
        getTaskInfoById();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("正在进行的任务");
        mToolbar.setLeftFinish();
        mToolbar.setRightText("详情");
        // The MapView must get its lifecycle onCreate with the saved state before initMap asks it
        // for the map.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_received_task;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.locationRefresh);
        NotificationUtil.getInstance().removeObserver(this, NotificationUtil.syncResult);
        // The map view is released after the observers are removed, so no notification can reach
        // setReceiveLocation afterwards.
        mapView.onDestroy();
    }

    /**
     * A single handler serves six view ids. Buttons made unclickable in setData no longer reach
     * it.
     */
    @OnClick({R.id.ll_phone, R.id.tv_owner_cancel, R.id.tv_owner_action, R.id.tv_receive_cancel, R.id.tv_receive_action, R.id.lt_main_title_right})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_phone:
                // Recovers the number by stripping the label prefix that setData put before it,
                // then dials directly with ACTION_CALL.
                startActivity(new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:" + tvPhone.getText().toString().replace("联系方式：", ""))));
                break;
            case R.id.tv_owner_cancel:
                cancelTask();
                break;
            case R.id.tv_owner_action:
                // Unpaid tasks (publishing or payment failed) go to PayActivity with the same
                // extras, so taskId travels along. Any other status that still allows the click
                // (only DONE in setData) confirms completion.
                if(detailTaskInfo.status == TaskEnum.TaskStatus.PUBLISHING
                        || detailTaskInfo.status ==TaskEnum.TaskStatus.PAYING_FAILURE ){
                    launch(PayActivity.class, getIntent().getExtras());
                }else {
                    confirmComplete();
                }
                break;
            case R.id.tv_receive_cancel:
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(this)
                            .setTitle("提醒")
                            .setMessage("擅自放弃进行中的任务，系统将自动判定此次任务为0星评价，这将会影响到您的整体信用值。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Giving up calls the server, and on success the screen
                                    // closes.
                                    unCompleteTask();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                }
                dialog.show();
                break;
            case R.id.tv_receive_action:
                completeTask();
                break;
            case R.id.lt_main_title_right:
                // Ignored until the task details have loaded.
                if (detailTaskInfo == null) break;
                Bundle bundle = new Bundle();
                // The detail screens receive the id under the key "TaskId", not "taskId" as used
                // elsewhere.
                bundle.putInt("TaskId", taskId);
                // The same role test as in setData: the publisher sees their own task's detail
                // screen, and anyone else sees the receiver's.
                if (TextUtils.equals(detailTaskInfo.publisherNumber, phoneNum)) {
                    launch(MyPublishTaskDetailActivity.class, bundle);
                } else {
                    launch(ReceiveTaskDetailActivity.class, bundle);
                }
                break;
        }
    }

    /*
  任务详情
   */
    void getTaskInfoById() {
        // Loads the task. On code 0 it stores the result and renders it with setData. Any other
        // code, or a transport error, only shows a retry tip and leaves detailTaskInfo unchanged.
        HttpManager
                .getInstance()
                .getRetrofit("https://203.0.113.1:8080")
                .getTaskInfoById(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<DetailTaskInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<DetailTaskInfo> detailTaskInfoChowResult) {
                        Logger.e(detailTaskInfoChowResult.innerMessage);
                        if (detailTaskInfoChowResult.code == 0) {
                            detailTaskInfo = detailTaskInfoChowResult.result;
                            setData();
                        } else {
                            tip("获取失败，请重试");
                        }
                    }
                });
    }

    /*
   接受者放弃任务
    */
    void unCompleteTask() {
        // The receiver gives up the task. On code 0 the screen finishes; otherwise, or on error, a
        // retry tip is shown and the screen stays open.
        HttpManager
                .getInstance()
                .getRetrofit("https://203.0.113.1:8080")
                .unCompleteTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("未完成失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        if (booleanChowResult.code == 0) {
                            finish();
                        } else {
                            tip("未完成失败，请重试");
                        }
                    }
                });
    }

    /**
     * Needs detailTaskInfo to be non-null, so it is only called from the fetch's onNext. The
     * publisher gets the owner row, with the phone number taken from the static
     * MainActivity.receivePhoneNumber. The receiver gets the task address and the publisher's
     * number. Statuses not matched by any branch leave the layout as it is.
     */
    private void setData() {
        if (TextUtils.equals(detailTaskInfo.publisherNumber, phoneNum)) {
            llPlace.setVisibility(View.GONE);
            llReceive.setVisibility(View.GONE);
            llOwner.setVisibility(View.VISIBLE);
            tvPhone.setText("联系方式：" + MainActivity.receivePhoneNumber);
            // For example, a publisher viewing a PAYING task sees the cancel button hidden and a
            // grey, unclickable "waiting" action. A PUBLISHING task keeps both buttons and
            // relabels the action as "pay now".
            if (detailTaskInfo.status == TaskEnum.TaskStatus.PUBLISHING
                    || detailTaskInfo.status == TaskEnum.TaskStatus.PAYING_FAILURE) {
                tvOwnerAction.setText("立即支付");
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.PAYING) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("等待接收...");
                // Setting the view unclickable after ButterKnife has bound the listener stops
                // clicks in this state from reaching click().
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.ACCEPTING) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("已被接收,正在进行中");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.DONE) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("确认完成");
                // DONE is the only owner state that re-enables the action, and the click then
                // routes to confirmComplete.
                tvOwnerAction.setClickable(true);
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.CONFIRMED) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务已完成");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.CANCELED) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务已取消");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.UNCOMPLETED) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务未能完成");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.PAYING_TIMEOUT) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务已过期");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            }
        } else {
            // Receiver view: the address row is shown and the contact is the publisher's number.
            llPlace.setVisibility(View.VISIBLE);
            tvPlace.setText("地点：" + detailTaskInfo.detailAddress);
            llOwner.setVisibility(View.GONE);
            tvPhone.setText("联系方式：" + detailTaskInfo.publisherNumber);
            // PAYING hides the receiver row entirely. ACCEPTING shows both the give-up and
            // complete buttons. DONE, CONFIRMED and UNCOMPLETED hide give-up and grey out the
            // action with a status message.
            if (detailTaskInfo.status == TaskEnum.TaskStatus.PAYING) {
                llReceive.setVisibility(View.GONE);
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.ACCEPTING) {
                llReceive.setVisibility(View.VISIBLE);
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.DONE) {
                llReceive.setVisibility(View.VISIBLE);
                tvReceiveCancel.setVisibility(View.GONE);
                tvReceiveAction.setText("任务已完成,等待发布者核对确认");
                tvReceiveAction.setClickable(false);
                tvReceiveAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.CONFIRMED) {
                llReceive.setVisibility(View.VISIBLE);
                tvReceiveCancel.setVisibility(View.GONE);
                tvReceiveAction.setText("该任务已经完成");
                tvReceiveAction.setClickable(false);
                tvReceiveAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (detailTaskInfo.status == TaskEnum.TaskStatus.UNCOMPLETED) {
                llReceive.setVisibility(View.VISIBLE);
                tvReceiveCancel.setVisibility(View.GONE);
                tvReceiveAction.setText("该任务未能完成");
                tvReceiveAction.setClickable(false);
                tvReceiveAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            }
        }
    }

    /*
 发布者确认完成
  */
    void confirmComplete() {
        // The publisher confirms completion. On code 0 it opens GradeActivity with isReceive false
        // to rate the receiver, then closes this screen.
        HttpManager
                .getInstance()
                .getRetrofit("https://203.0.113.1:8080")
                .confirmComplete(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("确认失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        if (booleanChowResult.code == 0) {
                            tip("确认成功");
                            Bundle bundle = new Bundle();
                            bundle.putInt("taskId", taskId);
                            bundle.putBoolean("isReceive", false);
                            launch(GradeActivity.class, bundle);
                            finish();
                        } else {
                            tip("确认失败，请重试");
                        }
                    }
                });
    }

    /*
   接受者确认任务完成
    */
    void completeTask() {
        // The receiver marks the task complete. On success it opens GradeActivity with isReceive
        // true. On a non-zero code it shows the server's message rather than a fixed text.
        HttpManager
                .getInstance()
                .getRetrofit("https://203.0.113.1:8080")
                .completeTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("确认失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        if (booleanChowResult.code == 0) {
                            tip("确认成功");
                            Bundle bundle = new Bundle();
                            bundle.putInt("taskId", taskId);
                            bundle.putBoolean("isReceive", true);
                            launch(GradeActivity.class, bundle);
                            finish();
                        } else {
                            tip(booleanChowResult.message);
                        }
                    }
                });
    }

    /*
     取消任务
      */
    void cancelTask() {
        // The publisher cancels. On code 0 it shows a tip and finishes; other codes and errors
        // leave the screen open with a retry tip.
        HttpManager
                .getInstance()
                .getRetrofit("https://203.0.113.1:8080")
                .cancelTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("取消失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> booleanChowResult) {
                        Logger.e(booleanChowResult.innerMessage);
                        if (booleanChowResult.code == 0) {
                            tip("取消成功");
                            finish();
                        } else {
                            tip("取消失败，请重试");
                        }
                    }
                });
    }

    /**
     * Each event is expected to carry at least one argument of the type cast below. Only a null
     * args array is guarded.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationUtil.locationRefresh && args != null) {
            PositionParameter position = (PositionParameter) args[0];
            // Arguments are passed longitude first, which matches setLocation's parameter order.
            setLocation(position.longitude, position.latitude);
        } else if (id == NotificationUtil.syncResult && args != null) {
            SyncResult result = (SyncResult) args[0];
            // If this user accepted the task, the marker goes on the publisher's position;
            // otherwise it goes on the accepter's. Either way, it marks the other party.
            if (TextUtils.equals(result.taskInfo.accepterNumber, phoneNum)) {
                latitude = result.taskInfo.publisherPosition.latitude;
                longitude = result.taskInfo.publisherPosition.longitude;
            } else {
                latitude = result.taskInfo.accepterPosition.latitude;
                longitude = result.taskInfo.accepterPosition.longitude;
            }
            setReceiveLocation();

        }
    }

    /*
地图
  */
    private double latitude;
    /**
     * latitude and longitude hold the other party's position, as last written by a syncResult
     * event and read by setReceiveLocation.
     */
    private double longitude;
    /**
     * The most recent other-party marker. list keeps every such marker so setReceiveLocation can
     * clear them before drawing a new one.
     */
    private Marker marker;
    private List<Marker> list = new ArrayList<>();
    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private AMap aMap = null;
    @BindView(R.id.map)
    MapView mapView;
    /**
     * Makes only the first successful fix move the camera, so later fixes do not pull the view
     * away from where the user has panned.
     */
    private boolean isFirst = true;
    /**
     * The user's own marker, replaced on every fix so that only one is shown.
     */
    private Marker markerOwner;
    /**
     * The latest own fix. Being static, it is shared by all instances and outlives this screen.
     */
    private static double lat, lng;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state, so the activity must forward the bundle to it.
        mapView.onSaveInstanceState(outState);
    }


    private void initMap() {
        // The map is obtained only once; later calls reuse it.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setUpMap();
    }


    private void setUpMap() {
        // Registering this class as the LocationSource makes the map call activate when the
        // location layer turns on and deactivate when it turns off.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        aMap.setMyLocationType(1);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // A relative zoom of 8 levels. It is overridden by the fixed zoom 18 on the first fix.
        aMap.moveCamera(CameraUpdateFactory.zoomBy(8));
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped while no listener is attached, that is, before activate or after
        // deactivate.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if (isFirst) {
                    // Centres the map on the first fix at zoom level 18.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude()
                            , amapLocation.getLongitude()), 18));
                    isFirst = false;
                }
                //取得当前位置
                lat = amapLocation.getLatitude();
                lng = amapLocation.getLongitude();
                if (markerOwner != null) {
                    // Removes the previous own marker before adding the new one, so fixes do not
                    // leave a trail of markers.
                    markerOwner.remove();
                }
                markerOwner = aMap.addMarker(addIcon(new LatLng(lat, lng), R.mipmap.icon_myp));
            } else {
                // A non-zero error code leaves the markers and camera unchanged; the code and
                // message are only logged.
                String errText = amapLocation.getErrorCode() + "错误码" + amapLocation.getErrorInfo() + "错误信息";
                Log.i("123", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client is created only when none exists,
        // so a repeated activate does not start a second client.
        mListener = listener;
        if (mlocationClient == null) {
            // Configures a high-accuracy client that reports to this class's onLocationChanged,
            // and starts it.
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setInterval(1000);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client, then clears the field so the next activate builds a fresh
        // one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /*
       设置位置
        */
    void setLocation(double longitude, double latitude) {
    }

    /*
    我要去的位置
     */
    public void setReceiveLocation() {
        // Removes every marker placed by earlier calls before adding the new one. aMap must
        // already exist, which initView guarantees.
        if (list != null && list.size() != 0) {
            for (Marker marker : list) {
                marker.remove();
            }
        }
        LatLng latLng = new LatLng(latitude, longitude);
        marker = aMap.addMarker(addIcon(latLng, R.mipmap.icon_tourist));
        list.add(marker);
    }

    /**
     * 在地图上添加marker
     */
    public static MarkerOptions addIcon(LatLng latLng, int resId) {
        // Builds marker options with a position and an icon loaded from a drawable resource. Both
        // the own-position marker and the other party's marker are built this way.
        return new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(resId));
    }
}

/*
 * Runs the app's main screen: four tab fragments sit in a pager that only a bottom navigation bar
 * can switch, and a location fix starts a polling loop with the server. The first successful fix
 * in onLocationChanged calls startSync, and each reply or error in syncLocation calls reTry, which
 * waits three seconds and calls startSync again, so only one request is in flight at a time. Each
 * reply updates the receive and circle badges from counts beyond what the fragments have seen. If
 * the activity is in the background, it also posts a system notification. When a task is in
 * progress, its id and number are stored and broadcast through NotificationUtil. The lifecycle
 * methods keep isForeground and isStartSync current, and these two flags decide whether to notify
 * and whether the loop goes on.
 */
package com.galmerel.chow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.galmerel.chow.activity.InProcessTaskActivity;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.SyncResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.circle.CircleFragment;
import com.galmerel.chow.module.circle.JiangHuActivity;
import com.galmerel.chow.module.circle.RewardListActivity;
import com.galmerel.chow.module.me.MeFragment;
import com.galmerel.chow.module.me.NoticeActivity;
import com.galmerel.chow.module.me.SettingActivity;
import com.galmerel.chow.module.publish.PublishFragment;
import com.galmerel.chow.module.receive.ReceiveAllFragment;
import com.galmerel.chow.module.receive.ReceiveFragment;
import com.galmerel.chow.util.MapLocationUtil;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.ThreadPool;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.ScrollViewPager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the tab listener for the bottom bar and as the location callback; onLocationChanged is
 * where syncing begins.
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar
        .OnTabSelectedListener, AMapLocationListener {


    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.bottom_bar)
    BottomNavigationBar mBottomBar;
    @BindView(R.id.view_pager)
    ScrollViewPager mViewPager;
    @BindView(R.id.rl_task)
    RelativeLayout rlTask;
    /**
     * One object is reused for every sync; only latitude and longitude are set, and the same
     * instance is broadcast as locationRefresh.
     */
    private PositionParameter parameter = new PositionParameter();
    /**
     * Cleared on the first successful fix, so the sync loop and the initial fetch broadcasts start
     * only once; later fixes only update the stored location.
     */
    private boolean isFirst = true;

    // Whether it is in the foreground, if not, push a notification
    private int received = 0;
    /**
     * Same role as received, but for the circle count handled in handleCircleCount.
     */
    private int circleReceived = 0;
    /**
     * Set true in onResume and false in onPause, onStop and onDestroy; handleCount and
     * handleCircleCount notify only while it is false.
     */
    private boolean isForeground = true;
    /**
     * Index 0 to 3, in the same order as mFragments and the bottom bar items.
     */
    private int mCurrentSelectTab;
    /**
     * Cleared in onDestroy, so the next startSync after a pending reTry returns and the polling
     * chain ends.
     */
    private boolean isStartSync = true;
    private TextBadgeItem receiveBadge;
    private TextBadgeItem circleBadge;
    /**
     * Order matters: onNewIntent casts index 1 to ReceiveFragment.
     */
    private List< Fragment > mFragments;

    //When a task is created, the sync interface returns the task Id, which is then passed into
    // the in-progress task interface
    private int taskId;

    /**
     * Static and set from the latest sync reply with code 0; it is the empty string when that
     * reply had no task info.
     */
    public static String receivePhoneNumber = "";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mBottomBar.setMode(BottomNavigationBar.MODE_FIXED);
        //Background style: Static bottom navigation bar
        mBottomBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // The order here must match the order of the bottom bar items added in initView.
        mFragments = new ArrayList<>();//Initialize the Fragment object collection
        mFragments.add(new PublishFragment());
        mFragments.add(new ReceiveFragment());
        mFragments.add(new CircleFragment());
        mFragments.add(new MeFragment());

        // Location starts here, but syncing waits for the first successful fix in
        // onLocationChanged.
        initLocation();
    }

    public BottomNavigationBar getBottomBar() {
        return mBottomBar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hidden at start because tab 0 shows no toolbar; onTabSelected sets the visibility for
        // each tab.
        mToolbar.setVisibility(View.GONE);
        mToolbar.setBackVisible(false);

        // The badges are kept as fields so setBadge and setCircleBadge can change them later; they
        // stay hidden until a sync reports a positive difference.
        receiveBadge=new TextBadgeItem();
        receiveBadge.hide();

        circleBadge=new TextBadgeItem();
        circleBadge.hide();
        // The four items map by position to mFragments; only the receive and circle items carry
        // badges.
        mBottomBar.addItem(new BottomNavigationItem(R.drawable.homepage_select, "发布")
                .setActiveColorResource(R.color.black_10)
                .setInActiveColorResource(R.color.black_10)
                .setInactiveIcon(UIUtils.getDrawable(R.drawable.homepage)))
                .addItem(new BottomNavigationItem(R.drawable.receivepage_select, "接收")
                        .setInactiveIcon(UIUtils.getDrawable(R.drawable.receivepage))
                        .setActiveColorResource(R.color.black_10)
                        .setInActiveColorResource(R.color.black_10)
                        .setBadgeItem(receiveBadge))
                .addItem(new BottomNavigationItem(R.drawable.circlepage_select, "围观")
                        .setInactiveIcon(UIUtils.getDrawable(R.drawable.circlepage))
                        .setActiveColorResource(R.color.black_10)
                        .setInActiveColorResource(R.color.black_10)
                        .setBadgeItem(circleBadge))
                .addItem(new BottomNavigationItem(R.drawable.mepage_select, "我的")
                        .setActiveColorResource(R.color.black_10)
                        .setInActiveColorResource(R.color.black_10)
                        .setInactiveIcon(UIUtils.getDrawable(R.drawable.mepage)))
                .initialise();
        mBottomBar.setTabSelectedListener(this);
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(getSupportFragmentManager(),
                mFragments);

        // Swiping is off, so pages change only through onTabSelected.
        mViewPager.setPagingEnabled(false);
        // A limit of 5 is more than the three off-screen pages, so all four fragments stay alive.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(adapter);


    }

    @OnClick({
            R.id.right_icon, R.id.rl_task
    })
    void click(View view) {
        // rl_task passes the stored taskId, which is 0 until a sync returns task info.
        switch(view.getId()) {
            case R.id.right_icon:
                toolBarRightClick();
                break;
            case R.id.rl_task:

                Bundle bundle = new Bundle();
                bundle.putInt("taskId",taskId);
                launch(InProcessTaskActivity.class, bundle);
                break;
        }
    }

    private void toolBarRightClick() {
        // Tab 0 has no action here.
        if(mCurrentSelectTab == 1) {
            tip("1");
        } else if(mCurrentSelectTab == 2) {
            tip("2");
        } else if(mCurrentSelectTab == 3) {
            launch(NoticeActivity.class);
        }
    }

    public void setTitle(String title) {
        this.mToolbar.setTitle(title);
    }

    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onTabSelected(int position) {
        // Each call first resets the status bar and toolbar to the white defaults, then applies
        // the changes for that tab; tab 3 switches both to black.
        mCurrentSelectTab = position;
        setWindowStatusBarColor(R.color.white);
        setAndroidNativeLightStatusBar(true);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setBackground(R.color.white);
        mToolbar.hideLeft();

        if(position == 0) { //Release
            mToolbar.setVisibility(View.GONE);
        } else if(position == 1) {
            mToolbar.setTitle("接收");
            mToolbar.setRightText("");


        } else if(position == 2) {
            mToolbar.setTitle("围观");
            mToolbar.setLeftText(R.string.ganghood);
            mToolbar.setRightText("打赏榜");
            // The listeners are set again on every selection of tab 2; each call replaces the
            // listener that was there before.
            mToolbar.getLeftText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(JiangHuActivity.class);
                }
            });
            mToolbar.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(RewardListActivity.class);
                }
            });

        } else if(position == 3) {
            setAndroidNativeLightStatusBar(false);
            setWindowStatusBarColor(R.color.black);
            mToolbar.setTitle("");
            mToolbar.setBackground(R.color.black);
            mToolbar.setLeftIcon(R.drawable.setting);
            mToolbar.setRightIcon(R.drawable.notify);
            mToolbar.getLeftIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(SettingActivity.class);
                }
            });
        }
        // Passing false switches the page with no scroll animation.
        mViewPager.setCurrentItem(position, false);//tab jump

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Holds the activity's list, so getItem returns the existing fragment instances rather than
     * creating new ones.
     */
    private class MyFragmentPageAdapter extends FragmentPagerAdapter {
        private List< Fragment > mFragments;

        MyFragmentPageAdapter(FragmentManager fragmentManager, List<
                Fragment > fragments) {
            super(fragmentManager);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Reads the latest location stored by onLocationChanged; when isStartSync is false it returns,
     * and no further reTry is scheduled.
     */
    private void startSync() {

        if(!isStartSync) {
            return;
        }

        // Upload coordinate information to the server
        // and determine if there are new tasks.
        parameter.latitude = BaseApplication.get().getLocationInfo().latitude;
        parameter.longitude = BaseApplication.get().getLocationInfo().longitude;
        syncLocation(parameter);
    }

    private void syncLocation(final PositionParameter param) {
        // The request runs on the IO scheduler, and results are delivered on the main thread, so
        // badge and field updates happen on the UI thread.
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080").syncLocation(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber< ChowResult<SyncResult> >() {
                    @Override
                    public void onError(Throwable t) {
                        Logger.e("同步失败");
                        // If the sync fails, re-enable
                        reTry();
                    }


                    @Override
                    public void onNext(ChowResult<SyncResult> result) {

                        // handle the number of receives
                        handleCount(result.result.count);
                        handleCircleCount(result.result.circleCount);

                        // Only code 0 changes taskId and receivePhoneNumber; any other code leaves
                        // both as they were.
                        if (result.code == 0) {

                            SyncResult.TaskInfo taskInfo = result.result.taskInfo;
                            if(taskInfo != null) {

                                // Tasks that are in progress.
                                taskId = result.result.taskInfo.taskId;

                                receivePhoneNumber = taskInfo.accepterNumber;

                                NotificationUtil.getInstance().postNotificationName
                                        (NotificationUtil.locationRefresh, param);
                                NotificationUtil.getInstance().postNotificationName
                                        (NotificationUtil.syncResult, result.result);

                            }else {

                                receivePhoneNumber = "";
                            }
                        }

                        // Every reply schedules exactly one next poll, which keeps a single chain
                        // of requests.
                        reTry();
                    }
                });
    }

    /**
     * Uses the server total minus CircleFragment.receiveCount. For example, total 7 and
     * receiveCount 4 give 3. In the background, if circleReceived is already 3, the method returns
     * with no notification or badge change. Otherwise it stores 3, notifies and sets the badge to
     * 3. A total at or below receiveCount changes nothing, so the old badge stays.
     */
    private void handleCircleCount(int total) {
        if(total>CircleFragment.receiveCount){

            if(!isForeground) {  //不在前台并且数字变多了，提示
                if(circleReceived==total-CircleFragment.receiveCount) {

                    return;
                }
                circleReceived=total-CircleFragment.receiveCount;
                showNotification("你附近有" + (total - CircleFragment.receiveCount) + "条新动态");
            }
            setCircleBadge(total-CircleFragment.receiveCount);
        }
    }
    /**
     * Works like handleCircleCount, but against ReceiveAllFragment.receiveCount and the received
     * field.
     */
    private void handleCount(int total) {

        if(total>ReceiveAllFragment.receiveCount){

            if(!isForeground) {  //Not in the foreground and the number has increased, prompt
                if(received==total-ReceiveAllFragment.receiveCount) {

                    return;
                }
                received=total-ReceiveAllFragment.receiveCount;
                showNotification("你有" + (total - ReceiveAllFragment.receiveCount) + "条新任务可接");
            }
            setBadge(total-ReceiveAllFragment.receiveCount);
        }
    }

    /**
     * A count of 0 hides the badge; any other value shows it as text.
     */
    public void setBadge(int count){
        if(count==0){
            receiveBadge.hide();
        }else {
            receiveBadge.show();
            receiveBadge.setText(count+"");
        }

    }
    public void setCircleBadge(int count){
        if(count==0){
            circleBadge.hide();
        }else {
            circleBadge.show();
            circleBadge.setText(count+"");
        }

    }


    /**
     * A pool thread sleeps 3000 ms and then posts startSync to the main thread, so polls come
     * about three seconds after each reply. If the thread is interrupted, the chain stops.
     */
    private void reTry() {
        // Re-enable every three seconds
        ThreadPool.getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            startSync();
                        }
                    });
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and clears both flags, which ends the polling chain at its next
        // startSync.
        if(mapLocationUtil != null) {

            mapLocationUtil.stopLocation();
        }
        isForeground = false;
        isStartSync = false;
    }


    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, which keeps this activity
        // and its polling alive.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        received=0;
        circleReceived=0;

        mBottomBar.selectTab(1);
        ((ReceiveFragment)mFragments.get(1)).onRefresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;



    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * A fixed notifyId of 1 means each new notification replaces the one before. Request code 0
     * with FLAG_UPDATE_CURRENT reuses one pending intent that opens MainActivity.
     */
    public void showNotification(String info) {
        NotificationManager nm = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).setContentTitle("chow")
                .setContentText(info)
                .setSmallIcon(R.mipmap.logo)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap
                        .logo))
                .setTicker(info)
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        int notifyId = 1;
        nm.notify(notifyId, notification);

        List< Integer > mIdsList = new ArrayList<>();
        mIdsList.add(notifyId);

    }


    // Location related
    private MapLocationUtil mapLocationUtil;

    /**
     * Called from initData; fixes arrive through onLocationChanged.
     */
    private void initLocation() {
        mapLocationUtil = new MapLocationUtil(this);
        mapLocationUtil.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or a non-zero error code is only logged, and isFirst stays true until a
        // fix succeeds.
        if(null != location) {
            if(location.getErrorCode() == 0) {

                // When the location is successful, save the location information

                if(isFirst) {
                    isFirst = false;
                    // Runs startSync and the two start broadcasts through UIUtils.runInMainThread.
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            startSync();
                            //The following two lines are used to acquire tasks, publish and circle
                            // data
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil
                                    .startFetch);
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil
                                    .circleRefresh);

                        }
                    });
                }

                // Runs on every successful fix, first one included; startSync reads these values
                // on each poll.
                BaseApplication.get().updateLocationInfo(location.getLatitude(), location
                                .getLongitude(),
                        location.getAoiName(), location.getDistrict(), location.getCity());


            } else {
                //When Location fails, the errCode error code can be viewed
                Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", " +
                        "errInfo:" + location.getErrorInfo());
            }
        }
    }

}

/*
 * Shows one task the current user published and drives the owner's actions on it. initData reads
 * the task id and starts getTaskInfoById. A successful reply is stored in detailTaskInfo and
 * passed to setData, which fills the text views, the image grid, the history list and the bottom
 * buttons according to the task status. Button taps go through click to pay, cancelTask,
 * confirmComplete or ReportActivity. Paying and onRefresh reload the task through getTaskInfoById,
 * while cancelling or confirming finishes the screen. detailTaskInfo stays null until the first
 * successful load, and both click and setOperate read it.
 */
package com.galmerel.chow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.adapter.OperateListAdapter;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.DetailTaskInfo;
import com.galmerel.chow.bean.PublishImageBean;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.common.dialog.PayPasswordDialog;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.me.WalletActivity;
import com.galmerel.chow.module.publish.adapter.PublishImageAdapter;
import com.galmerel.chow.util.DataUtil;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.NotificationUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.galmerel.chow.widget.TaskStatusView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPublishTaskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list shared with publishImageAdapter. setData clears and refills this same instance
     * and then notifies the adapter, so it must not be replaced with a new list.
     */
    private List<PublishImageBean> imageList = new ArrayList<>();
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_validity_time)
    TextView tvValidityTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_publisher)
    TextView tvPublisher;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.fl_loading)
    View flLoading;
    private PublishImageAdapter publishImageAdapter;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.fl_cancel)
    View flCancel;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.fl_pay)
    View flPay;
    /**
     * Starts as the "TaskId" intent extra and is overwritten by the server's taskId on every load.
     * All requests, and the extras for the report and grade screens, use it.
     */
    private int taskId;
    @BindView(R.id.task_status_view)
    TaskStatusView taskStatusView;
    @BindView(R.id.rv_operate)
    RecyclerView rvOperate;
    private DetailTaskInfo detailTaskInfo;
    private UserInfoDTO userInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_publish_task_detail;
    }

    @Override
    protected void initData() {
        // A missing "TaskId" extra yields 0, and that 0 is still sent to the server as the task
        // id.
        taskId = getIntent().getIntExtra("TaskId", 0);
        // Parses the cached user JSON from SPUtils into userInfo.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        // The first load starts here while the flLoading overlay is still visible; setData hides
        // it.
        getTaskInfoById();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        mToolbar.setTitle("任务详情");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOperate.setLayoutManager(manager);

        // Images are laid out in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        // The adapter is built over imageList itself, which lets setData refresh it with
        // notifyDataSetChanged after changing the list in place.
        publishImageAdapter = new PublishImageAdapter(imageList, this, true);
        rvImage.setAdapter(publishImageAdapter);

    }

    /**
     * Single handler for all four bottom buttons, dispatched on the view id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_pay, R.id.tv_status, R.id.tv_report})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                PayPasswordDialog payPasswordDialog = new PayPasswordDialog();
                Bundle bundle = new Bundle();
                // Reads detailTaskInfo, so this branch depends on a task having been loaded; the
                // formatted amount reaches the dialog as its "money" argument.
                bundle.putString("money", String.format("%s 元", detailTaskInfo.donation));
                payPasswordDialog.setArguments(bundle);
                payPasswordDialog.setOnPasswordListener(new PayPasswordDialog.OnPasswordListener() {
                    @Override
                    public void onPassword(String psd) {
                        // The raw password from the dialog is hashed by MD5Util.getPayPassword
                        // before it is handed to pay.
                        pay(MD5Util.getPayPassword(psd));
                    }
                });
                payPasswordDialog.show(getSupportFragmentManager(), "PayPasswordDialog");
                break;
            case R.id.tv_report:
                bundle = new Bundle();
                bundle.putInt("TaskId", taskId);
                // isMyself is true because the report is filed from the owner's side of the task.
                bundle.putBoolean("isMyself", true);
                launch(ReportActivity.class, bundle);
                break;
            case R.id.tv_cancel:
                cancelTask();
                break;
            case R.id.tv_status:
                // Taps on tvStatus in any other status do nothing; setData also makes tvStatus
                // clickable only for DONE.
                if (detailTaskInfo.status == TaskEnum.TaskStatus.DONE) {
                    confirmComplete();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 10001 reloads the task, whatever the resultCode is.
        if (requestCode == 10001) {
            onRefresh();
        }
    }

    /**
     * Fetches the task by taskId. Both callbacks stop the swipe spinner first. Only code 0 updates
     * the screen; any other code, or an error, leaves the previous data in place and shows a retry
     * tip.
     */
    void getTaskInfoById() {
        HttpManager.getInstance()
                .execute(HttpManager.getInstance().getService().getTaskInfoById(taskId), new MySubscriber<ChowResult<DetailTaskInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshFinish();
                        tip("获取失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<DetailTaskInfo> result) {
                        Logger.e(result.innerMessage);
                        refreshFinish();
                        if (result.code == 0) {
                            // Must be assigned before setData runs, because setOperate reads this
                            // field rather than the parameter.
                            detailTaskInfo = result.result;
                            setData(result.result);
                        } else {
                            tip("获取失败，请重试");
                        }
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void setData(DetailTaskInfo taskInfo) {
        // The overlay is visible only until the first successful load, so the 400 ms delayed hide
        // runs once; later refreshes skip it.
        if (flLoading.getVisibility() == View.VISIBLE) {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flLoading.setVisibility(View.GONE);
                }
            }, 400);

        }
        // Adopts the server's id, so later requests use it even if it differs from the intent
        // extra.
        taskId = taskInfo.taskId;
        tvValidityTime.setText(String.format("开始时间：%s", DataUtil.getData(taskInfo.startTime)));
        tvStar.setText(String.format("信用度：%s分", taskInfo.star));
        tvPublisher.setText(String.format("发布人：%s", taskInfo.publisher));
        // count is formatted with %d, so it must be an integer type or String.format throws.
        tvPeople.setText(String.format("所需人数：%d人", taskInfo.count));
        tvPlace.setText(String.format("地点：%s", taskInfo.detailAddress));
        setOperate();
        // The list is cleared before it is refilled so that a reload does not append duplicates. A
        // null images list leaves the grid empty.
        imageList.clear();
        if (taskInfo.images != null) {
            for (String url : taskInfo.images) {
                PublishImageBean publishImageBean = new PublishImageBean();
                publishImageBean.image = url;
                imageList.add(publishImageBean);
            }
        }
        publishImageAdapter.notifyDataSetChanged();
        tvTitle.setText(taskInfo.title);
        tvDetail.setText(taskInfo.desc);
        // tvReward is touched only when the task carries a donation, which is shown as the amount
        // followed by RMB.
        if (taskInfo.isDonated) {
            tvReward.setVisibility(View.VISIBLE);
            tvReward.setText(String.format("%s RMB", taskInfo.donation));
        }
        taskStatusView.refresh(taskInfo.status);
        // reset the bottom actions before applying the current status
        flCancel.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        tvReport.setVisibility(View.GONE);
        flPay.setVisibility(View.GONE);
        tvStatus.setClickable(false);
        // Each status turns on some of the actions reset above. A status that matches no branch
        // leaves flCancel visible with every button inside it hidden. Example: PAYING_FAILURE
        // shows tvCancel and flPay, so the owner can pay again or cancel.
        if (taskInfo.status == TaskEnum.TaskStatus.PUBLISHING || taskInfo.status == TaskEnum.TaskStatus.PAYING_FAILURE) {
            tvCancel.setVisibility(View.VISIBLE);
            flPay.setVisibility(View.VISIBLE);
            //任务支付中
        } else if (taskInfo.status == TaskEnum.TaskStatus.PAYING) {
            // While payment is in progress, only cancelling is shown; flPay stays hidden.
            tvCancel.setVisibility(View.VISIBLE);
        } else if (taskInfo.status == TaskEnum.TaskStatus.ACCEPTING) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("进行中");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
        } else if (taskInfo.status == TaskEnum.TaskStatus.DONE) {
            // DONE is the only status that leaves tvStatus clickable, so a tap goes through click
            // to confirmComplete.
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("确认对方已完成");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_register));
            tvStatus.setClickable(true);
        } else if (taskInfo.status == TaskEnum.TaskStatus.CONFIRMED) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("已完成");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
            // Only CONFIRMED hides taskStatusView; refresh shows it again on a later load.
            taskStatusView.setVisibility(View.GONE);
        } else if (taskInfo.status == TaskEnum.TaskStatus.CANCELED) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("任务已取消");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
        } else if (taskInfo.status == TaskEnum.TaskStatus.UNCOMPLETED) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("任务未能完成");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
            // UNCOMPLETED is the only status that shows the report button.
            tvReport.setVisibility(View.VISIBLE);
        } else if (taskInfo.status == TaskEnum.TaskStatus.PAYING_TIMEOUT) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("支付超时");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
        } else if (taskInfo.status == TaskEnum.TaskStatus.ACCEPT_TIMEOUT) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("接收超时");
            tvStatus.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
        }
    }

    /**
     * Each load builds a new adapter from detailTaskInfo.historyRecords and replaces the previous
     * one, so the history list follows the latest reply.
     */
    private void setOperate() {
        rvOperate.setAdapter(new OperateListAdapter(detailTaskInfo.historyRecords, this));
    }

    /**
     * Sends the confirmation with io and main-thread schedulers instead of going through
     * HttpManager.execute. On code 0 it opens GradeActivity with the lowercase "taskId" key and
     * isReceive false, then closes this screen. Otherwise the screen stays open and shows a retry
     * tip.
     */
    void confirmComplete() {
        HttpManager.getInstance().getService()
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
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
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

    /**
     * Sends the cancel request as soon as tvCancel is tapped, with no confirmation step. On code 0
     * it posts the myPublishRefresh notification so that listeners for that name can reload, then
     * finishes.
     */
    void cancelTask() {
        HttpManager.getInstance().getService()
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
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            tip("取消成功");
                            NotificationUtil.getInstance().postNotificationName(NotificationUtil.myPublishRefresh);
                            finish();
                        } else {
                            tip("取消失败，请重试");
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Turning the spinner on here means programmatic reloads, after payment or
        // onActivityResult, also show it, not just swipe gestures.
        refreshLayout.setRefreshing(true);
        getTaskInfoById();
    }

    void refreshFinish() {
        // Posted through UIUtils.runInMainThread, so either network callback can call it whatever
        // thread that callback runs on.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Sends the hashed password together with taskId. On success it reloads the task in place
     * through onRefresh, so the new status decides the buttons. On failure it shows the server
     * message, and code 300002 also opens WalletActivity after 2000 ms.
     */
    private void pay(String psd) {
        HttpManager.getInstance().execute(HttpManager.getInstance().getService().payTask(taskId, psd), new MySubscriber<ChowResult<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tip("支付失败，请重试");
            }

            @Override
            public void onNext(ChowResult<Boolean> result) {
                Logger.e(result.innerMessage);
                if (result.code == 0) {
                    tip("支付成功");
                    onRefresh();
                } else {
                    tip(result.message);
                    if (result.code == 300002) {
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launch(WalletActivity.class);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

}

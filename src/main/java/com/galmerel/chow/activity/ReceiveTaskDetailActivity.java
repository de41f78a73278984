/*
 * Loads one task by its id from the server, fills a detail screen with it and offers actions that
 * depend on who is viewing and on the task's status. initData reads the stored phone number and
 * the intent's task id, then getTaskInfoById fetches the task; on success the result is kept in
 * detailTaskInfo and passed to setData, which fills the views and shows either the owner panel or
 * the receiver panel. Button clicks call one server action each; every request runs on the io
 * scheduler and delivers on the main thread. On success, most actions finish the screen and some
 * open a follow-up screen. The fields taskId, phoneNum and detailTaskInfo are shared by the fetch,
 * the rendering and the click handlers.
 */
package com.galmerel.chow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.Accept;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.DetailTaskInfo;
import com.galmerel.chow.bean.PositionParameter;
import com.galmerel.chow.bean.PublishImageBean;
import com.galmerel.chow.bean.Report;
import com.galmerel.chow.bean.ReportType;
import com.galmerel.chow.bean.TaskEnum;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.module.publish.adapter.PublishImageAdapter;
import com.galmerel.chow.util.DataUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.galmerel.chow.bean.TaskEnum.TaskStatus.ACCEPTING;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.CANCELED;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.CONFIRMED;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.DONE;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.PAYING;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.PAYING_FAILURE;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.PUBLISHING;
import static com.galmerel.chow.bean.TaskEnum.TaskStatus.UNCOMPLETED;

/**
 * Screen for a single task; it also acts as the swipe-refresh listener, so pulling down re-runs
 * the same fetch that initData starts.
 */
public class ReceiveTaskDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_validity_time)
    TextView tvValidityTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_publisher)
    TextView tvPublisher;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_receive)
    LinearLayout llReceive;
    @BindView(R.id.ll_owner)
    LinearLayout llOwner;
    @BindView(R.id.tv_owner_cancel)
    TextView tvOwnerCancel;
    @BindView(R.id.tv_owner_action)
    TextView tvOwnerAction;
    @BindView(R.id.tv_receive_cancel)
    TextView tvReceiveCancel;
    @BindView(R.id.tv_receive_action)
    TextView tvReceiveAction;
    @BindView(R.id.srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.tv_star)
    TextView tvStar;
    /**
     * Shows the task's images in the grid; it is built over imageList, so it sees the list being
     * changed in place.
     */
    private PublishImageAdapter publishImageAdapter;
    /**
     * Rebuilt in place on each successful fetch and never replaced, because the adapter keeps this
     * same instance.
     */
    private List<PublishImageBean> imageList = new ArrayList<>();
    /**
     * Starts as the intent's "TaskId" extra (0 when the extra is absent) and is then overwritten
     * by the id the server returns; every server action sends this value.
     */
    private int taskId;
    /**
     * The signed-in user's number. setData compares it with the publisher's number to decide
     * whether the viewer owns the task.
     */
    private String phoneNum;
    /**
     * Null until the first successful fetch, and replaced on each later one; click handlers read
     * status and times from it.
     */
    private DetailTaskInfo detailTaskInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initData() {
        // Read before the fetch starts, so the owner check in setData compares against this value.
        phoneNum = SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER);
        taskId = getIntent().getIntExtra("TaskId", 0);
        // The first load; later loads come from onRefresh, either by swiping or after returning
        // from payment.
        getTaskInfoById();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        mToolbar.setTitle("任务详情");
        // Three image thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        // The adapter is created here, and setData calls notifyDataSetChanged on it, so this must
        // exist before any fetch result arrives.
        publishImageAdapter = new PublishImageAdapter(imageList, this, true);
        rvImage.setAdapter(publishImageAdapter);
    }

    @OnClick({R.id.tv_report, R.id.tv_receive, R.id.tv_owner_cancel, R.id.tv_receive_cancel, R.id.tv_receive_action, R.id.tv_owner_action})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_owner_cancel:
                cancelTask();
                break;
            case R.id.tv_owner_action:
                // This button does two jobs. While the task is unpaid (PUBLISHING or
                // PAYING_FAILURE) it opens payment; otherwise it confirms completion. setData
                // leaves it clickable only in the unpaid, not yet expired case and in DONE.
                if (detailTaskInfo.status == PUBLISHING || detailTaskInfo.status == PAYING_FAILURE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("taskId", taskId);
                    // Request code 10001 is matched in onActivityResult, which reloads the task
                    // after payment.
                    launchForResult(PayActivity.class, bundle, 10001);
                } else {
                    confirmComplete();
                }
                break;
            case R.id.tv_receive_cancel:
                // Receiver's cancel button in the ACCEPTING panel; it reports that the task was
                // not completed.
                unCompleteTask();
                break;
            case R.id.tv_receive_action:
                // Receiver's action button in the ACCEPTING panel; it reports the task as
                // completed.
                completeTask();
                break;
            case R.id.tv_receive:
                // detailTaskInfo stays null until a fetch succeeds, so the accept request is
                // skipped if the button is tapped before that.
                if (detailTaskInfo != null) {
                    acceptTask(detailTaskInfo.taskId);
                }
                break;
            case R.id.tv_report:
                // Reporting is handed to ReportActivity with the task id under the "TaskId" key.
                // This screen reads the same key from its own intent.
                Bundle bundle = new Bundle();
                bundle.putInt("TaskId", taskId);
                launch(ReportActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the task is reloaded whether payment succeeded or was
        // abandoned.
        if (requestCode == 10001) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner right away, because a refresh can start from onActivityResult and not
        // only from a swipe. refreshFinish clears the spinner when the request ends.
        refreshLayout.setRefreshing(true);
        getTaskInfoById();
    }

    /**
     * Fetches the task by taskId. Both callbacks call refreshFinish, so the spinner stops whether
     * the request succeeds or fails. Only code 0 counts as success, and then the result replaces
     * detailTaskInfo before the views are redrawn.
     */
    void getTaskInfoById() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .getTaskInfoById(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<DetailTaskInfo>>() {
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
                        // Any nonzero code keeps the previous detailTaskInfo and the current
                        // views, and only shows a retry message.
                        if (result.code == 0) {
                            detailTaskInfo = result.result;
                            setData(result.result);
                        } else {
                            tip("获取失败，请重试");
                        }
                    }
                });
    }

    /**
     * Receiver reports that the task was not completed; on code 0 the screen closes, and otherwise
     * a retry message is shown.
     */
    void unCompleteTask() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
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
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            finish();
                        } else {
                            tip("未完成失败，请重试");
                        }
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void setData(DetailTaskInfo data) {
        // The loading overlay is hidden after a 400 ms delay, and only on the first render, while
        // it is still visible.
        if (flLoading.getVisibility() == View.VISIBLE) {
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flLoading.setVisibility(View.GONE);
                }
            }, 400);
        }
        tvStar.setText(String.format("信用度：%s分", data.star));
        // Takes the server's id, so later actions use it even if the intent carried a different
        // one.
        taskId = data.taskId;
        tvPlace.setText(String.format("地点：%s", data.detailAddress));
        // Cleared before refilling so refreshes do not add duplicate images; a null image list
        // leaves the grid empty.
        imageList.clear();
        if (data.images != null) {
            for (String path : data.images) {
                PublishImageBean bean = new PublishImageBean();
                bean.image = path;
                imageList.add(bean);
            }
        }
        // Tells the adapter the list it holds has changed.
        publishImageAdapter.notifyDataSetChanged();
        tvTime.setText(DataUtil.getDateFormat(data.publishTime));
        tvValidityTime.setText(String.format("开始时间：%s", DataUtil.getData(data.startTime)));
        tvTitle.setText(data.title);
        tvPublisher.setText(String.format("发布人：%s", data.publisher));
        tvDetail.setText(data.desc);
        // %d requires count to be an integer type.
        tvPeople.setText(String.format("所需人数：%d人", data.count));
        // The reward line is only made visible here and is never hidden again in this method.
        if (data.isDonated) {
            tvReward.setVisibility(View.VISIBLE);
            tvReward.setText(String.format("%s RMB", data.donation));
        }
        // TextUtils.equals treats two nulls as equal, so a task with no publisher number also
        // takes the owner branch when no phone number is stored.
        if (TextUtils.equals(data.publisherNumber, phoneNum)) {
            //如果是自己发布的任务
            //查看状态 显示不同页面
            llReceive.setVisibility(View.GONE);
            llOwner.setVisibility(View.VISIBLE);
            tvPeople.setVisibility(View.GONE);
            // Unpaid task. It counts as expired once the current epoch milliseconds exceed
            // startTime + duration; for example, startTime 1,000,000 and duration 600,000 expire
            // after 1,600,000. An expired task gets a greyed, unclickable button; otherwise the
            // button offers payment.
            if (data.status == PUBLISHING || data.status == PAYING_FAILURE) {
                //待支付
                if (System.currentTimeMillis() > data.startTime + data.duration) {
                    //过期
                    tvOwnerCancel.setVisibility(View.GONE);
                    tvOwnerAction.setText("任务已过期");
                    tvOwnerAction.setClickable(false);
                    tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
                } else {
                    tvOwnerAction.setText("立即支付");
                }
            } else if (data.status == PAYING) {
                // Paid and waiting for a receiver. The same expiry test only picks the label here,
                // and the button is greyed and unclickable in both cases.
                if (System.currentTimeMillis() > data.startTime + data.duration) {
                    //过期
                    tvOwnerCancel.setVisibility(View.GONE);
                    tvOwnerAction.setText("任务已过期");
                } else {
                    tvOwnerAction.setText("等待接收...");
                }
                //待接收
                tvOwnerAction.setClickable(false);
                // Greyed for both the expired and the waiting label.
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (data.status == ACCEPTING) {
                //已接收 正在进行中
                tvOwnerCancel.setVisibility(View.GONE);
                // Accepted and in progress; the owner has no action until the receiver reports the
                // task as done.
                tvOwnerAction.setText("已被接收,正在进行中");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (data.status == DONE) {
                //已完成 待审核
                tvOwnerCancel.setVisibility(View.GONE);
                // Only DONE makes the owner button clickable again. The click then goes to
                // confirmComplete, because the status is not an unpaid one.
                tvOwnerAction.setText("确认完成");
                tvOwnerAction.setClickable(true);
            } else if (data.status == CONFIRMED) {
                //审核通过
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务已完成");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (data.status == CANCELED) {
                //取消
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务已取消");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            } else if (data.status == UNCOMPLETED) {
                //未完成
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务未能完成");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            }
            //过期
            else if (data.status == TaskEnum.TaskStatus.PAYING_TIMEOUT) {
                tvOwnerCancel.setVisibility(View.GONE);
                tvOwnerAction.setText("任务已过期");
                tvOwnerAction.setClickable(false);
                tvOwnerAction.setBackgroundColor(UIUtils.getColor(R.color.gray));
            }
        } else {
            //接收接收者根据不同状态显示不同页面
            //如果是别人发布的
            llOwner.setVisibility(View.GONE);
            // Receiver view. The contact number is hidden by default and shown only once this user
            // is working on or has worked on the task.
            tvPhone.setVisibility(View.GONE);
            if (data.status == PAYING) {
                //待接收
                tvReceive.setVisibility(View.VISIBLE);
                llReceive.setVisibility(View.GONE);
                // Uses the same expiry test as the owner branch. A task not yet expired whose
                // start is more than 30 minutes (1,800,000 ms) after publishing is shown as a
                // booking; for example, published at 0 and starting at 2,000,000 counts as one,
                // while starting at exactly 1,800,000 does not.
                if (System.currentTimeMillis() > data.startTime + data.duration) {
                    //过期
                    tvReceive.setText("任务已过期");
                    tvReceive.setClickable(false);
                    tvReceive.setBackgroundColor(UIUtils.getColor(R.color.gray));
                }
                // 预约
                else if (data.startTime - data.publishTime > 30 * 60 * 1000) {
                    tvReceive.setText("预约");
                }
            }
            //过期
            else if (data.status == TaskEnum.TaskStatus.PAYING_TIMEOUT) {
                // Timed-out payment: the receive button is disabled and given the grey drawable.
                tvReceive.setText("任务已过期");
                tvReceive.setClickable(false);
                tvReceive.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
            } else if (data.status == ACCEPTING) {
                //正在进行
                llReceive.setVisibility(View.VISIBLE);
                // Accepted by this receiver: the single receive button is swapped for the cancel
                // and complete pair, and the publisher's number is shown.
                tvReceive.setVisibility(View.GONE);
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText("联系方式：" + data.publisherNumber);
            } else if (data.status == DONE) {
                //待审核
                llReceive.setVisibility(View.VISIBLE);
                // Waiting for the owner to confirm: the cancel button is hidden and the action
                // button becomes a disabled status label.
                tvReceive.setVisibility(View.GONE);
                tvReceiveCancel.setVisibility(View.GONE);
                tvReceiveAction.setText("待发布者核对确认完成");
                tvReceiveAction.setClickable(false);
                tvReceiveAction.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText("联系方式：" + data.publisherNumber);
            } else if (data.status == CONFIRMED) {
                //已完成
                llReceive.setVisibility(View.VISIBLE);
                tvReceive.setVisibility(View.GONE);
                tvReceiveCancel.setVisibility(View.GONE);
                tvReceiveAction.setText("该任务已经完成");
                tvReceiveAction.setClickable(false);
                tvReceiveAction.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText("联系方式：" + data.publisherNumber);
            } else if (data.status == UNCOMPLETED) {
                //未能完成
                llReceive.setVisibility(View.VISIBLE);
                tvReceive.setVisibility(View.GONE);
                tvReceiveCancel.setVisibility(View.GONE);
                tvReceiveAction.setText("该任务未能完成");
                tvReceiveAction.setClickable(false);
                tvReceiveAction.setBackground(UIUtils.getDrawable(R.drawable.bt_bg_login_gray));
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText("联系方式：" + data.publisherNumber);
            }
        }
    }

    /**
     * Accepts the task at the device's current location from BaseApplication. The taskId parameter
     * shadows the field, and the bundle below uses the parameter.
     */
    void acceptTask(int taskId) {
        Accept accept = new Accept();
        accept.taskId = taskId;
        accept.positionParameter = new PositionParameter(BaseApplication.get().getLocationInfo().latitude,
                BaseApplication.get().getLocationInfo().longitude);

        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .acceptTask(accept)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("接收失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            // Uses the same 30-minute rule as setData. A booking only shows a
                            // message and closes; an immediate task opens InProcessTaskActivity
                            // before closing.
                            if (detailTaskInfo.startTime - detailTaskInfo.publishTime > 30 * 60 * 1000) {
                                tip("预约成功");
                                finish();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("taskId", taskId);
                                launch(InProcessTaskActivity.class, bundle);
                                finish();
                            }
                        } else {
                            // On failure the server's own message is shown, not a fixed text.
                            tip(result.message);
                        }
                    }
                });
    }

    /**
     * Owner confirms that the receiver finished; on success the grading screen opens with
     * isReceive false, and this screen closes.
     */
    void confirmComplete() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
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
     * Receiver marks the task as done; on success it also opens the grading screen, with isReceive
     * true, so GradeActivity can tell the two roles apart.
     */
    void completeTask() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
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
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            tip("确认成功");
                            Bundle bundle = new Bundle();
                            bundle.putInt("taskId", taskId);
                            bundle.putBoolean("isReceive", true);
                            launch(GradeActivity.class, bundle);
                            finish();
                        } else {
                            tip("确认失败，请重试");
                        }
                    }
                });
    }

    /**
     * Owner cancels the task; on code 0 the screen closes, and otherwise a retry message is shown.
     */
    void cancelTask() {
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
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
                            finish();
                        } else {
                            tip("取消失败，请重试");
                        }
                    }
                });
    }

    /**
     * Sends a task-type report with this task's id as the source; it does not close the screen,
     * and on failure it shows the server's message.
     */
    void report() {
        Report report = new Report();
        report.sourceId = taskId;
        report.type = ReportType.TASK;
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .report(report)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tip("举报失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            tip("举报成功");
                        } else {
                            tip(result.message);
                        }
                    }
                });
    }

    void refreshFinish() {
        // Clears the spinner through UIUtils.runInMainThread, as the swipe layout must be updated
        // from the main thread.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}

/*
 * Screen for reporting either a task or a circle: the intent decides which, and the user ticks
 * reasons and may add a description before confirming. initData reads the kind and the id from the
 * intent. initView sets up the toolbar and, when the isMyself extra is true, swaps the reason
 * group for the seventh checkbox. A tap on the toolbar's right text runs checkReport, which joins
 * the ticked reasons and, if there are any, sends them through report. The reply then either
 * closes the screen or shows the server's message.
 */
package com.galmerel.chow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.Report;
import com.galmerel.chow.bean.ReportType;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.cb4)
    CheckBox cb4;
    @BindView(R.id.cb5)
    CheckBox cb5;
    @BindView(R.id.cb6)
    CheckBox cb6;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.cb7)
    CheckBox cb7;

    /**
     * Starts at -1, but initData always overwrites it. A missing TaskId or CircleId extra gives 0.
     */
    private int sourceId = -1;
    private boolean isMyself;
    /**
     * TASK when the intent has a TaskId extra and CIRCLE otherwise. It is sent as report.type
     * alongside sourceId.
     */
    private ReportType type;

    @Override
    protected void initData() {
        // The presence of TaskId, not its value, picks the kind. isMyself is read only for tasks
        // and stays false for circles.
        if (getIntent().hasExtra("TaskId")) {
            this.type = ReportType.TASK;
            this.sourceId = getIntent().getIntExtra("TaskId", 0);
            isMyself = getIntent().getBooleanExtra("isMyself", false);
        } else {
            this.type = ReportType.CIRCLE;
            this.sourceId = getIntent().getIntExtra("CircleId", 0);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("举报");
        mToolbar.setLeftText("取消");
        mToolbar.setRightText("确定");
        mToolbar.setLeftFinish();
        // isMyself is set only in initData, so this branch depends on initData having run before
        // initView. Hiding ll_group and showing cb7 changes which boxes the user can tick, but
        // checkReport still reads all seven.
        if (isMyself) {
            llGroup.setVisibility(View.GONE);
            cb7.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    /**
     * Only the toolbar's right text is bound here; the left text closes the screen through
     * setLeftFinish.
     */
    @OnClick(R.id.lt_main_title_right)
    void click(View v) {
        switch (v.getId()) {
            case R.id.lt_main_title_right:
                checkReport();
                break;
        }
    }


    /**
     * Builds two parallel strings in checkbox order, with a comma after each entry and the
     * trailing comma kept. For example, with cb1 and cb3 ticked, reasonId becomes "1,3," and
     * reason becomes cb1's text, a comma, cb3's text, and a comma. With nothing ticked, no request
     * is sent and a tip is shown instead.
     */
    private void checkReport() {
        String reasonId = "";
        String reason = "";
        boolean hasReason = false;
        if (cb1.isChecked()) {
            reasonId += "1,";
            reason += cb1.getText().toString() + ",";
            hasReason = true;
        }
        if (cb2.isChecked()) {
            reasonId += "2,";
            reason += cb2.getText().toString() + ",";
            hasReason = true;
        }
        if (cb3.isChecked()) {
            reasonId += "3,";
            reason += cb3.getText().toString() + ",";
            hasReason = true;
        }
        if (cb4.isChecked()) {
            reasonId += "4,";
            reason += cb4.getText().toString() + ",";
            hasReason = true;
        }
        if (cb5.isChecked()) {
            reasonId += "5,";
            reason += cb5.getText().toString() + ",";
            hasReason = true;
        }
        if (cb6.isChecked()) {
            reasonId += "6,";
            reason += cb6.getText().toString() + ",";
            hasReason = true;
        }
        if (cb7.isChecked()) {
            reasonId += "7,";
            reason += cb7.getText().toString() + ",";
            hasReason = true;
        }
        if (hasReason) {
            report(reasonId, reason);
        } else {
            tip("请选择举报理由");
        }
    }

    /**
     * The description may be empty; it is sent as whatever the edit text holds.
     */
    void report(String reasonId, String reason) {
        Report report = new Report();
        report.sourceId = this.sourceId;
        report.type = this.type;
        report.reasonId = reasonId;
        report.reason = reason;
        report.description = etDes.getText().toString();

        // The request runs on an io thread and its callbacks run on the main thread, so tip and
        // finish here touch the UI from the main thread.
        HttpManager.getInstance().getRetrofit("https://203.0.113.1:8080")
                .report(report)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs MySubscriber's own handling first. Then a retry tip
                        // is shown and the screen stays open.
                        super.onError(e);
                        tip("举报失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        // Code 0 counts as success: a tip is shown and the screen closes. Any
                        // other code keeps the screen open and shows the server's message, so the
                        // user can try again.
                        if (result.code == 0) {
                            tip("举报成功");
                            finish();
                        } else {
                            tip(result.message);
                        }
                    }
                });
    }
}

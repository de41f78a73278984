/*
 * Lets a user rate a task on two five-star scales, speed and service, and add a text comment.
 * initData builds the TaskComment from the "taskId" and "isReceive" extras, with both ratings at
 * 5. Each star click rewrites one rating and recolors that row. Tapping tv_grade copies the
 * comment text in and submits the whole object. A reply with code 0 closes the screen; any other
 * code or an error leaves it open with a message so the user can retry.
 */
package com.galmerel.chow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.bean.TaskComment;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.widget.CustomToolbar;
import com.orhanobut.logger.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GradeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CustomToolbar mToolbar;
    @BindView(R.id.et_comment)
    EditText etComment;

    @BindView(R.id.speed1)
    TextView speed1;
    @BindView(R.id.speed2)
    TextView speed2;
    @BindView(R.id.speed3)
    TextView speed3;
    @BindView(R.id.speed4)
    TextView speed4;
    @BindView(R.id.speed5)
    TextView speed5;
    @BindView(R.id.service1)
    TextView service1;
    @BindView(R.id.service2)
    TextView service2;
    @BindView(R.id.service3)
    TextView service3;
    @BindView(R.id.service4)
    TextView service4;
    @BindView(R.id.service5)
    TextView service5;

    /**
     * A single request object, changed by setSpeed, setService and taskComment and sent as a whole
     * on submit.
     */
    private TaskComment taskComment;
    private boolean isGrade = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_grade;
    }

    @Override
    protected void initData() {
        // Both extras are read from the intent's bundle; "isReceive" decides whether the comment
        // is filed as the accepter's or the publisher's.
        int taskId = getIntent().getExtras().getInt("taskId");
        boolean isReceive = getIntent().getExtras().getBoolean("isReceive");
        taskComment = new TaskComment();
        taskComment.taskId = taskId;
        taskComment.type = isReceive ? TaskComment.TaskCommentType.ACCEPTER_COMMENT
                : TaskComment.TaskCommentType.PUBLISHER_COMMENT;
        // Ratings default to the maximum, so submitting without touching any star sends 5 and 5.
        taskComment.speedStar = 5;
        taskComment.serviceStar = 5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar.setTitle("评分");
        mToolbar.setLeftFinish();
    }

    @OnClick({R.id.speed1, R.id.speed2, R.id.speed3, R.id.speed4, R.id.speed5,
            R.id.service1, R.id.service2, R.id.service3, R.id.service4, R.id.service5,
            R.id.tv_grade})
    void click(View view) {
        // Each star id maps to its position, and the speed and service ids go to two separate
        // setters.
        switch (view.getId()) {
            case R.id.speed1:
                setSpeed(1);
                break;
            case R.id.speed2:
                setSpeed(2);
                break;
            case R.id.speed3:
                setSpeed(3);
                break;
            case R.id.speed4:
                setSpeed(4);
                break;
            case R.id.speed5:
                setSpeed(5);
                break;
            case R.id.service1:
                setService(1);
                break;
            case R.id.service2:
                setService(2);
                break;
            case R.id.service3:
                setService(3);
                break;
            case R.id.service4:
                setService(4);
                break;
            case R.id.service5:
                setService(5);
                break;
            case R.id.tv_grade:
                taskComment();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void taskComment() {
        // The comment text is read at submit time, so edits made after the last star click are
        // included.
        taskComment.desc = etComment.getText().toString();
        HttpManager.getInstance()
                .getRetrofit("https://203.0.113.10:8080")
                .taskComment(taskComment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the base subscriber's own error handling, then shows a retry
                        // prompt; the screen stays open.
                        tip("评价失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        // The inner message is logged at error level for every reply, whether it
                        // succeeded or not.
                        Logger.e(result.innerMessage);
                        // Only code 0 counts as success, and only then does the screen close.
                        if (result.code == 0) {
                            isGrade = true;
                            tip("评价成功");
                            finish();
                        } else {
                            tip(result.message);
                        }
                    }
                });
    }

    /**
     * Stores the rating, then gives stars 1 to count the filled drawable and the rest the gray
     * one. For example, count 3 makes speed1 to speed3 filled and speed4 and speed5 gray.
     */
    void setSpeed(int count) {
        taskComment.speedStar = count;
        speed1.setBackground(count >= 1 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        speed2.setBackground(count >= 2 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        speed3.setBackground(count >= 3 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        speed4.setBackground(count >= 4 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        speed5.setBackground(count >= 5 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
    }

    /**
     * Same rule as setSpeed, for the service row; the stored rating is exactly the position
     * clicked.
     */
    void setService(int count) {
        taskComment.serviceStar = count;
        service1.setBackground(count >= 1 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        service2.setBackground(count >= 2 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        service3.setBackground(count >= 3 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        service4.setBackground(count >= 4 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
        service5.setBackground(count >= 5 ? getDrawable(R.drawable.star) : getDrawable(R.drawable.star_gray));
    }
}

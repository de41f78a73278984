/*
 * A three-step progress strip (receive, running, complete) inflated from a layout into this
 * FrameLayout. Every constructor calls init, which inflates the layout, and onFinishInflate then
 * looks up the three icons and three labels. refresh(status) relies on those child references,
 * which are set only when the framework calls onFinishInflate after inflating this view from XML.
 * refresh shows the icons up to the current step, writes the step labels and colours the current
 * step's label #FDD000 and the others #7F8389.
 */
package com.galmerel.chow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.TaskEnum;

/**
 * 任务状态View
 *
 */
public class TaskStatusView extends FrameLayout{

    private Context context;
    private ImageView ivReceive;
    private ImageView ivRunning;
    private ImageView ivComplete;
    private TextView tvReceive;
    private TextView tvRunning;
    private TextView tvComplete;

    private View mView;

    public TaskStatusView(Context context) {
        super(context);
        init(context);
    }

    public TaskStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Because a non-null root is passed, the layout is attached to this view and the call
        // returns that root, so mView refers to this view itself.
        mView = View.inflate(context, R.layout.layout_task_status, this);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run after inflation; if refresh ran before this point the fields would be
        // null.
        ivReceive = (ImageView) mView.findViewById(R.id.iv_receive);
        ivRunning = (ImageView) mView.findViewById(R.id.iv_running);
        ivComplete = (ImageView) mView.findViewById(R.id.iv_complete);

        tvReceive = (TextView) mView.findViewById(R.id.tv_receive);
        tvRunning = (TextView) mView.findViewById(R.id.tv_running);
        tvComplete = (TextView) mView.findViewById(R.id.tv_complete);

    }

    /**
     * Unknown or null statuses fall through every == check to the final else and hide the whole
     * strip; the first line makes the strip visible again for known statuses.
     */
    public void refresh(TaskEnum.TaskStatus status) {
        setVisibility(VISIBLE);
        // Paying: only the first icon shows and the first label reads "等待接收" in the highlight
        // colour.
        if (status == TaskEnum.TaskStatus.PAYING) {
            ivReceive.setVisibility(VISIBLE);
            ivRunning.setVisibility(GONE);
            ivComplete.setVisibility(GONE);

            tvReceive.setText("等待接收");
            tvRunning.setText("进行中");
            tvComplete.setText("已完成");

            setTextColor(tvReceive, Color.parseColor("#FDD000"));
            setTextColor(tvComplete, Color.parseColor("#7F8389"));
            setTextColor(tvRunning, Color.parseColor("#7F8389"));
        } else if (status == TaskEnum.TaskStatus.ACCEPTING) {
            ivReceive.setVisibility(VISIBLE);
            ivRunning.setVisibility(VISIBLE);
            ivComplete.setVisibility(GONE);

            tvReceive.setText("已接收");
            tvRunning.setText("进行中");
            tvComplete.setText("已完成");

            setTextColor(tvReceive, Color.parseColor("#7F8389"));
            setTextColor(tvComplete, Color.parseColor("#7F8389"));
            setTextColor(tvRunning, Color.parseColor("#FDD000"));
        }  else if (status == TaskEnum.TaskStatus.DONE) {
            ivReceive.setVisibility(VISIBLE);
            ivRunning.setVisibility(VISIBLE);
            ivComplete.setVisibility(VISIBLE);

            tvReceive.setText("已接收");
            tvRunning.setText("进行中");
            tvComplete.setText("已完成");

            setTextColor(tvReceive, Color.parseColor("#7F8389"));
            setTextColor(tvRunning, Color.parseColor("#7F8389"));
            setTextColor(tvComplete, Color.parseColor("#FDD000"));
        } else if (status == TaskEnum.TaskStatus.CONFIRMED) {

        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Keeps the colour calls in refresh short; each call sets one label's text colour.
     */
    private void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }
}

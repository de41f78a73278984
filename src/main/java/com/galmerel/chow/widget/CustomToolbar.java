/*
 * Toolbar that inflates its own layout into itself, with a title, a left area (back control, text
 * or icon) and a right area (text or icon). View references are found in onFinishInflate, which
 * the framework calls after inflating this view from XML, so every setter depends on that step.
 * The left setters switch visibility among the back control, left text and left icon, and the
 * right setters swap text and icon. By default, back and left text finish the hosting activity
 * when it is a BaseActivity.
 */
package com.galmerel.chow.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;
import com.galmerel.chow.util.UIUtils;

/**
 * 自定义ToolBar
 */
public class CustomToolbar extends FrameLayout {

    private RelativeLayout mRootView;
    private TextView mTvTitle;
    private TextView mTvLeft;
    private ImageView mIvLeft;
    private View mLeftIcon;
    private TextView mTvRight;
    private ImageView mIvRight;
    private View mRightIcon;
    private View mView;
    private View mBack;
    /**
     * Kept so that finish() can reach the hosting activity.
     */
    private Context context;

    public CustomToolbar(Context context) {
        super(context);
        init(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the parent attaches the layout, so the returned view is this
        // toolbar.
        mView = View.inflate(context, R.layout.toolbar_custom, this);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRootView = (RelativeLayout) mView.findViewById(R.id.rl_root);
        mBack = mView.findViewById(R.id.lt_main_title_left);
        mTvTitle = (TextView) mView.findViewById(R.id.lt_main_title);
        mTvLeft = (TextView) mView.findViewById(R.id.tv_left);
        mIvLeft = (ImageView) mView.findViewById(R.id.iv_left);
        mLeftIcon = mView.findViewById(R.id.left_icon);
        mTvRight = (TextView) mView.findViewById(R.id.lt_main_title_right);
        mIvRight = (ImageView) mView.findViewById(R.id.iv_right);
        mRightIcon = mView.findViewById(R.id.right_icon);
        // Back and left-text clicks close the screen unless callers replace the listeners later.
        setLeftFinish();
    }

    public void setBackground(@ColorRes int color) {
        mRootView.setBackgroundColor(UIUtils.getColor(color));
    }

    public void setTitle(String title) {
        // The title is made visible here, so it can start hidden in the layout.
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setText(title);
    }

    public void hideLeft() {
        mBack.setVisibility(GONE);
        mTvLeft.setVisibility(GONE);
        mLeftIcon.setVisibility(GONE);
    }

    /**
     * Hides the back control so the text takes its place.
     */
    public void setLeftText(@StringRes int strRes) {
        mBack.setVisibility(GONE);
        mTvLeft.setVisibility(VISIBLE);
        mTvLeft.setText(strRes);
    }

    public void setLeftText(String text) {
        mBack.setVisibility(GONE);
        mTvLeft.setVisibility(VISIBLE);
        mTvLeft.setText(text);
    }


    /**
     * Toggles only the back control and leaves left text and icon untouched.
     */
    public void setBackVisible(boolean visible) {
        mBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftFinish() {
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void finish() {
        // Only a BaseActivity host is finished; with any other context the click does nothing.
        if(context instanceof BaseActivity){
            // The title's window token is used to close the keyboard before the screen goes.
            UIUtils.hideSoftKeyboard(mTvTitle);
            ((BaseActivity) context).finish();
        }
    }

    public void setLeftIcon(@DrawableRes int icon) {
        // Clears the whole left area first, so only the icon is left showing.
        hideLeft();
        mLeftIcon.setVisibility(VISIBLE);
        mIvLeft.setBackgroundResource(icon);
    }

    public View getLeftIcon(){
        return mLeftIcon;
    }

    public View getLeftText(){
        return mTvLeft;
    }

    /**
     * Right text and right icon are shown one at a time: this hides the text.
     */
    public void setRightIcon(@DrawableRes int icon) {
        mTvRight.setVisibility(GONE);
        mRightIcon.setVisibility(VISIBLE);
        mIvRight.setBackgroundResource(icon);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        // The listener goes on the image itself, not on the surrounding right_icon container.
        mIvRight.setOnClickListener(listener);
    }

    public TextView getRightText() {
        return mTvRight;
    }

    public void setRightText(String text) {
        // The reverse of setRightIcon: hides the icon container and shows the text.
        mRightIcon.setVisibility(GONE);
        mTvRight.setVisibility(VISIBLE);
        mTvRight.setText(text);
    }

}

package com.galmerel.chow.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Counts down on a "get code" text: while it runs the text shows the seconds left and the text
 * (and a clickable parent that wraps it) cannot be clicked; at the end the original text returns.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mOriginalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mOriginalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setClickEnabled(false);
        mTextView.setText(String.format("%d秒后重新获取", (millisUntilFinished + 999) / 1000));
    }

    /** Stops the count at once and gives the original text back (a code that was not sent). */
    public void stop() {
        cancel();
        onFinish();
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        setClickEnabled(true);
    }

    private void setClickEnabled(boolean enabled) {
        mTextView.setEnabled(enabled);
        if (mTextView.getParent() instanceof View) {
            View parent = (View) mTextView.getParent();
            if (parent.isClickable()) {
                parent.setEnabled(enabled);
            }
        }
    }
}

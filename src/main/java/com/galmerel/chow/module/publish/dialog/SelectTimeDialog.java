/*
 * Lets the user keep or edit a time value, capped at 120 on confirm, and reports it as an int to
 * the hosting activity, which must implement TimeListener. The starting value comes from the
 * "time" argument read in onCreateDialog. The generated binding routes clicks into click, and
 * onDestroy passes time to the listener on every destroy, including after close.
 */
package com.galmerel.chow.module.publish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.util.UIUtils;

public class SelectTimeDialog extends DialogFragment {


    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;


    private int time;
    private TimeListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_select_time, null);
        ButterKnife.bind(this, rootView);
        builder.setView(rootView);
        // Read on each dialog creation; without arguments, time stays at its field value, which is
        // 0 unless already set.
        Bundle args = getArguments();
        if (args != null) {
            time = args.getInt("time");
        }

        return builder.create();
    }

    @OnClick({R.id.iv_close, R.id.tv_change, R.id.iv_edit, R.id.bt_confirm})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                UIUtils.hideSoftKeyboard(tvTime);
                dismiss();
                break;
            case R.id.tv_change:
            // Both the change text and the edit icon swap the label for the edit field and raise
            // the keyboard.
            case R.id.iv_edit:
                tvTime.setVisibility(View.GONE);
                etTime.setVisibility(View.VISIBLE);
                UIUtils.showSoftKeyboard(etTime);
                break;
            case R.id.bt_confirm:
                String timeText = etTime.getText().toString();
                // Empty input keeps the argument value. A value over 120 shows a toast and returns
                // before dismiss, so the dialog stays open: "150" is refused, while "90" sets time
                // to 90.
                if (!TextUtils.isEmpty(timeText)) {
                    int number = Integer.parseInt(timeText);
                    if (number > 120) {
                        Toast.makeText(getContext(), "有效期最多为120分钟", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    time = Integer.parseInt(timeText);
                }
                UIUtils.hideSoftKeyboard(tvTime);
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.onTimeSelect(time);
        }
        super.onDestroy();
    }

    /**
     * Attaching to an activity that is not a TimeListener rethrows ClassCastException, so showing
     * this dialog from another host fails at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (TimeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implementon SkillSelectListener");
        }
    }

    public interface TimeListener {
        void onTimeSelect(int time);
    }

}

/*
 * Shows a two-button confirmation DialogFragment that is configured through a chain of calls.
 * build stores the host activity, the setters store optional texts and listeners, and show adds
 * the fragment to that activity's support fragment manager under the tag "ConfirmDialog". Views
 * are bound in onCreateView, the stored texts are applied in onViewCreated, and onStart sets the
 * window to three quarters of the screen width. A button click goes to its listener, which then
 * decides when to dismiss; with no listener set, the click simply dismisses.
 */
package com.galmerel.chow.module.me.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.core.BaseActivity;

public class ConfirmDialog extends DialogFragment {
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    @BindView(R.id.tv) TextView tvTitle;
    @BindView(R.id.tv_negative) TextView tvNegative;
    @BindView(R.id.tv_positive) TextView tvPostive;
    private String mTitleText;
    private String mNegativeText;
    private String mPositiveText;
    private BaseActivity activity;

    /**
     * The activity stored here must be non-null before show is called, since show reads its
     * fragment manager.
     */
    public static ConfirmDialog build(BaseActivity activity){
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setActivity(activity);
        return confirmDialog;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public ConfirmDialog() {
    }

    public ConfirmDialog setTitle(String title){
        this.mTitleText = title;
        return this;
    }

    public ConfirmDialog setNegativeText(String mNegativeText) {
        this.mNegativeText = mNegativeText;
        return this;
    }

    public ConfirmDialog setPositiveText(String mPositiveText) {
        this.mPositiveText = mPositiveText;
        return this;
    }

    public ConfirmDialog setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public ConfirmDialog setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * Uses the stored activity rather than getActivity, because the fragment is not yet attached
     * when show runs.
     */
    public void show(){
        this.show(activity.getSupportFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog takes 75 percent of the screen width, so a 1080 px wide screen gives an
            // 810 px wide dialog. Its height follows the content.
            int width = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar. This has to happen here, before the content view is returned, for
        // the window to take no title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_confirm,null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or empty text leaves the text that the dialog_confirm layout defines.
        if(!TextUtils.isEmpty(mTitleText)){
            tvTitle.setText(mTitleText);
        }

        if(!TextUtils.isEmpty(mNegativeText)){
            tvNegative.setText(mNegativeText);
        }

        if(!TextUtils.isEmpty(mPositiveText)){
            tvPostive.setText(mPositiveText);
        }

    }

    @OnClick({R.id.tv_negative, R.id.tv_positive})
    void click(View view){
        switch (view.getId()){
            case R.id.tv_negative:
                if(negativeListener != null){
                    negativeListener.onNegativeClick(this);
                }else {
                    dismiss();
                }
                break;
            case R.id.tv_positive:
                // When a listener is set it receives this dialog and must dismiss it itself, as
                // the adapter's listener does.
                if(positiveListener != null){
                    positiveListener.onPositiveClick(this);
                }else{
                    dismiss();
                }
                break;
        }
    }

    public interface NegativeListener{
        void onNegativeClick(DialogFragment dialog);
    }

    public interface PositiveListener{
        void onPositiveClick(DialogFragment dialog);
    }

}

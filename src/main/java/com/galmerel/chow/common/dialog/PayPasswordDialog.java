/*
 * Shows a dialog that collects a six-character payment password for an amount and passes it to a
 * registered listener. The amount comes from the "money" argument when the dialog is created. On
 * every resume, the user info stored as JSON in shared preferences is read again. If no payment
 * password is set, the user is sent to the set-password screen and the dialog closes. Both the
 * close and confirm buttons hide the keyboard before dismissing.
 */
package com.galmerel.chow.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.activity.SecurityCodeActivity;
import com.galmerel.chow.bean.UserInfoDTO;
import com.galmerel.chow.util.GsonUtil;
import com.galmerel.chow.util.SPUtils;
import com.galmerel.chow.util.UIUtils;
import com.galmerel.chow.widget.PasswordView;

/**
 * 支付密码框
 */

public class PayPasswordDialog extends DialogFragment {
    @BindView(R.id.tv)
    TextView tvMoney;

    @BindView(R.id.pw)
    PasswordView pw;

    private String money = "";
    private UserInfoDTO userInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The user info is read here and again in onResume, so a password set while this dialog
        // was in the background is seen on return.
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_password, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, the amount stays an empty string.
            money = arguments.getString("money");
        }
        // tvMoney is filled by ButterKnife.bind above, so this call must come after the bind.
        tvMoney.setText(money);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        if (!userInfo.isSetPayPassword()) {
            UIUtils.tip("您还未设置支付密码，请先设置支付密码");
            // The 500 ms delay lets the tip show before opening the set-password screen and
            // closing this dialog. If the dialog is closed or left meanwhile, nothing happens;
            // onResume posts it again on return.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isResumed()) return;
                    SecurityCodeActivity.start(getActivity(), SecurityCodeActivity.SET_PAY_PWD);
                    dismiss();

                }
            }, 500);
        }
    }

    @OnClick({R.id.bt_confirm, R.id.iv_close})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                UIUtils.hideSoftKeyboard(tvMoney);
                dismiss();
                break;

            case R.id.bt_confirm:
                String password = pw.getPassword();
                // A shorter entry shows a tip and keeps the dialog open so the user can finish
                // typing.
                if (password.length() != 6) {
                    UIUtils.tip("请输入完整密码");
                    return;
                }
                // If no listener is set, a complete password is dropped but the dialog still
                // closes.
                if (listener != null) {
                    listener.onPassword(pw.getPassword());
                }
                UIUtils.hideSoftKeyboard(tvMoney);
                dismiss();

                break;
        }
    }

    /**
     * Set through setOnPasswordListener and may remain null.
     */
    private OnPasswordListener listener;

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordListener {
        void onPassword(String password);
    }
}

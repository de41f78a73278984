/*
 * Dialog for tipping a circle post whose id arrives in the arguments bundle. The amount defaults
 * to 1.0 yuan, and the edit icon swaps the label for an input field. The praise button validates
 * the amount and opens PayPasswordDialog. When a password comes back, awardCircle re-reads the
 * amount and sends it with the circle id and the processed password. A result with code 0 closes
 * the dialog.
 */
package com.galmerel.chow.module.circle.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.bean.ChowResult;
import com.galmerel.chow.common.MySubscriber;
import com.galmerel.chow.common.dialog.PayPasswordDialog;
import com.galmerel.chow.http.manager.HttpManager;
import com.galmerel.chow.util.MD5Util;
import com.galmerel.chow.util.UIUtils;
import com.orhanobut.logger.Logger;

public class PraiseDialog extends DialogFragment {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    private int circleId;

    /**
     * Storing circleId in the arguments lets it survive fragment recreation; onCreate reads it
     * back.
     */
    public static PraiseDialog newInstance(int circleId) {
        PraiseDialog dialog = new PraiseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("circleId", circleId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments is otherwise null.
        circleId = getArguments().getInt("circleId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content view is set.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_praise, null);
        ButterKnife.bind(this, view);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match, so only an input of exactly "0" is
                // cleared, while "05" or "0.5" remain. Clearing re-enters this watcher with empty
                // text, which does not match, so the recursion stops.
                if (etMoney.getText().toString().matches("^0")) {
                    etMoney.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label shows the default amount used when the input is left empty; %s with 1.0 prints
        // "1.0".
        tvMoney.setText(String.format("%s", 1.0));
    }

    @OnClick({R.id.iv_close, R.id.iv_edit, R.id.tv_change, R.id.bt_praise})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_edit:
                // From here on the amount comes from etMoney, and the label is hidden.
                tvMoney.setVisibility(View.GONE);
                etMoney.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_praise:
                String moneyText = etMoney.getText().toString();
                // Empty input keeps the default of 1.0. Text that does not parse, such as "1.2.3",
                // shows a toast and stops before the password prompt.
                double money = 1.0;
                if (!TextUtils.isEmpty(moneyText)) {
                    try {
                        money = Double.parseDouble(moneyText);
                    } catch (NumberFormatException e) {
                        UIUtils.tip("请输入正确金额");
                        return;
                    }
                }
                PayPasswordDialog dialog = new PayPasswordDialog();
                Bundle bundle = new Bundle();
                // The amount is passed only for display, so 2.5 becomes "2.5 元".
                bundle.putString("money", String.format("%s 元", money));
                dialog.setArguments(bundle);
                dialog.setOnPasswordListener(new PayPasswordDialog.OnPasswordListener() {
                    // awardCircle runs only when the password dialog reports a password, which
                    // first goes through MD5Util.getPayPassword.
                    @Override
                    public void onPassword(String password) {
                        awardCircle(MD5Util.getPayPassword(password));
                    }
                });
                dialog.show(getFragmentManager(), "PayPasswordDialog");

                break;
        }
    }

    void awardCircle(String password) {
        // The amount is read from etMoney again rather than passed in, so the request uses the
        // field's text at the moment the password arrives.
        String moneyText = etMoney.getText().toString();
        double money = 1.0;
        if (!TextUtils.isEmpty(moneyText)) {
            money = Double.parseDouble(moneyText);
        }

        // Goes through HttpManager.execute with the default service. Code 0 shows a success toast
        // and dismisses; any other code shows the server's message and leaves the dialog open; a
        // transport error shows a retry toast.
        HttpManager.getInstance().execute(
                HttpManager.getInstance().getService().awardCircle(circleId, password, money), new MySubscriber<ChowResult<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.tip("打赏失败，请重试");
                    }

                    @Override
                    public void onNext(ChowResult<Boolean> result) {
                        Logger.e(result.innerMessage);
                        if (result.code == 0) {
                            UIUtils.tip("打赏成功");
                            dismiss();
                        } else {
                            UIUtils.tip(result.message);

                        }
                    }
                }
        );
    }
}

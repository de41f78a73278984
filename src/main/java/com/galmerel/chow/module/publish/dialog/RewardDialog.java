/*
 * Shows a reward-amount dialog that starts with a read-only amount and can switch to an editable
 * field, then reports a double to the hosting activity. The host must implement MoneyListener,
 * which onAttach checks, and setMoney may seed the amount before showing. Clicks arrive through
 * the generated binding into click, which sets money only on confirm. onDestroy hands the current
 * money to the listener whether the dialog was confirmed or closed.
 */
package com.galmerel.chow.module.publish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.chow.R;
import com.galmerel.chow.util.UIUtils;

public class RewardDialog extends DialogFragment {


    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    /**
     * Reported amount; it stays 0 or the setMoney value unless confirm finds text to parse.
     */
    private double money = 0;
    private MoneyListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_reward, null);
        ButterKnife.bind(this, rootView);
        builder.setView(rootView);
        // Clear the field when it holds only "0"
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match, so only exactly "0" is cleared:
                // typing "0" first empties the field, while "10" stays. The setText call fires
                // this watcher again with empty text, which does not match, so it stops there.
                if (etMoney.getText().toString().matches("^0")) {
                    etMoney.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return builder.create();
    }

    @OnClick({R.id.iv_close, R.id.iv_edit, R.id.bt_confirm})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                UIUtils.hideSoftKeyboard(tvMoney);
                dismiss();
                break;
            case R.id.iv_edit:
                tvMoney.setVisibility(View.GONE);
                etMoney.setVisibility(View.VISIBLE);
                UIUtils.showSoftKeyboard(etMoney);
                break;
            case R.id.bt_confirm:
                // Both views are read in order and the edit field wins: with the label showing "5"
                // and the field holding "12", money becomes 12; if both are empty, money keeps its
                // prior value.
                String amount = tvMoney.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    money = Double.parseDouble(amount);
                }
                String moneyStr = etMoney.getText().toString();
                if (!TextUtils.isEmpty(moneyStr)) {
                    money = Double.parseDouble(moneyStr);
                }
                UIUtils.hideSoftKeyboard(tvMoney);
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, so closing with the close icon still reports the last stored
        // amount.
        if (listener != null) {
            listener.onMoney(money);
        }
        super.onDestroy();
    }


    public void setMoney(String money) {
        this.money = Double.valueOf(money);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MoneyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implementon SkillSelectListener");
        }
    }

    public interface MoneyListener {
        void onMoney(double money);
    }

}

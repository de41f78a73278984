/*
 * Renders each account ledger entry as a row with its business type description, formatted time,
 * and a signed amount coloured by transfer direction. The amount is stored in hundredths and
 * scaled for display.
 */
package com.galmerel.chow.module.me.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;
import com.galmerel.chow.bean.AccountDetail;
import com.galmerel.chow.bean.PayEnum;
import com.galmerel.chow.util.DataUtil;

import java.text.DecimalFormat;
import java.util.List;

public class AccountDetailAdapter extends BaseQuickAdapter<AccountDetail, BaseViewHolder> {

    public AccountDetailAdapter(List<AccountDetail> data) {
        super(R.layout.item_account_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetail item) {
        helper.setText(R.id.tv_type, item.getBusinessType().getDesc())
                .setText(R.id.tv_time, DataUtil.getData(item.getTime()));
        TextView textView = helper.getView(R.id.tv_money);
        // Divides by 100 and keeps two decimals, so 12345 becomes "123.45". The pattern has no
        // required digit before the point, so 50 becomes ".50", and the check below makes it
        // "0.50".
        String amount = new DecimalFormat("#.00").format(item.getAmount() / 100.0);
        if (amount.startsWith(".")) {
            amount = 0 + amount;
        }
        String pre;
        // Incoming transfers get "+" and the highlight colour. Every other transfer type gets "-"
        // and the dark colour.
        if (item.getTransferType().value() == PayEnum.TransferType.IN.value()) {
            textView.setTextColor(Color.parseColor("#FDD000"));
            pre = "+";
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            pre = "-";
        }
        textView.setText(pre + amount);
    }
}

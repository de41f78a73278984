/*
 * Shows a list of strings as a bottom sheet with a cancel button beneath it. The constructor
 * inflates the sheet layout, fills a vertical RecyclerView with one row per string through the
 * inner adapter, and sets the layout as the content of a BottomSheetDialog. Callers reach that
 * adapter through getAdapter and control visibility with show and dismiss.
 */
package com.galmerel.chow.widget.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.chow.R;

import java.util.List;

/**
 * 多选项Dialog，底部View实现。包含取消按钮。
 */
public class BottomMenuDialog {
    private BottomSheetDialog dialog;
    private final BottomMenuAdapter bottomMenuAdapter;

    public BottomMenuDialog(Context context, List<String> list) {
        dialog = new BottomSheetDialog(context);
        // Inflated without a parent, so any layout parameters on the root of this layout are not
        // applied; the view is parented only by setContentView below.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_menu);
        View cancel_btn = view.findViewById(R.id.cancel);
        // Cancel only dismisses the sheet; it sends nothing to the adapter or the caller.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built from the caller's list.
        bottomMenuAdapter = new BottomMenuAdapter(list);
        recyclerView.setAdapter(bottomMenuAdapter);
        dialog.setContentView(view);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public BottomMenuAdapter getAdapter() {
        return bottomMenuAdapter;
    }

    public void show() {
        dialog.show();
    }

    /**
     * A non-static inner class, so each adapter instance is tied to the dialog that created it.
     */
    public class BottomMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public BottomMenuAdapter(List<String> items) {
            super(R.layout.item_bottom_menu, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Puts the string for this position into the row's text view; no other row content is
            // set.
            helper.setText(R.id.tv, item);
        }
    }
}

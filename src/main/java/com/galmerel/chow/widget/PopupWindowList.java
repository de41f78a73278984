package com.galmerel.chow.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A small drop-down list of text items under an anchor view, aligned to the anchor's right edge.
 */
public class PopupWindowList {

    private final Context mContext;
    private View mAnchorView;
    private List<String> mItemData = new ArrayList<>();
    private boolean mModal;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ListPopupWindow mPopupWindow;

    public PopupWindowList(Context context) {
        this.mContext = context;
    }

    public void setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
    }

    public void setItemData(List<String> itemData) {
        this.mItemData = itemData == null ? new ArrayList<String>() : itemData;
    }

    /**
     * A modal popup takes the touches outside it (they only dismiss it).
     */
    public void setModal(boolean modal) {
        this.mModal = modal;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void show() {
        hide();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, mItemData);
        mPopupWindow = new ListPopupWindow(mContext);
        mPopupWindow.setAdapter(adapter);
        mPopupWindow.setAnchorView(mAnchorView);
        mPopupWindow.setModal(mModal);
        mPopupWindow.setContentWidth(measureContentWidth(adapter));
        mPopupWindow.setDropDownGravity(Gravity.END);
        mPopupWindow.setOnItemClickListener(mOnItemClickListener);
        mPopupWindow.show();
    }

    public void hide() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private int measureContentWidth(ArrayAdapter<String> adapter) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        View itemView = null;
        ViewGroup parent = new android.widget.FrameLayout(mContext);
        for (int i = 0; i < adapter.getCount(); i++) {
            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthSpec, heightSpec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }
        int minWidth = (int) (100 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        return Math.max(maxWidth, minWidth);
    }
}

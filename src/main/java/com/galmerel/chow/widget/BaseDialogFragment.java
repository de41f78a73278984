/*
 * Dialog fragment that inflates a layout resource passed in its arguments, with no title bar, and
 * binds ButterKnife fields to it. The resource id goes through newInstance, then onCreate, then
 * onCreateView.
 */
package com.galmerel.chow.widget;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

public class BaseDialogFragment extends DialogFragment {
    /**
     * The id is kept in arguments so that it survives the fragment being recreated.
     */
    public static BaseDialogFragment newInstance(@LayoutRes int layoutRes) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putInt("layoutRes", layoutRes);
        fragment.setArguments(args);
        return fragment;
    }

    private int layoutResId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does; calling get on null arguments throws.
        layoutResId = (Integer) getArguments().get("layoutRes");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The title feature has to be removed before the content view is set on the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(layoutResId, null);
        // Binds this fragment's annotated fields to the views of the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }
}

/*
 * Asks for a number of people in a dialog and reports it as an int to the hosting activity, which
 * must implement PeopleListener. Views are looked up with findViewById and wired in
 * onCreateDialog. The affirm view parses the entry and dismisses, and onDestroy then passes people
 * to the listener. onDestroy also runs when the dialog is dismissed any other way, so the listener
 * is called then too.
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
import android.widget.Toast;

import com.galmerel.chow.R;
import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.util.UIUtils;

public class SelectPeopleDialog extends DialogFragment {


    /**
     * Defaults to 1 so the host gets a count even if nothing is confirmed; setPeople can replace
     * it.
     */
    private int people = 1;
    private PeopleListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_select_people, null);
        builder.setView(rootView);
        EditText editText = (EditText) rootView.findViewById(R.id.et_people);
        // Clear the field when it holds only "0"
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text that is exactly "0" matches, so a count cannot start with zero; the
                // emptied field re-triggers this check without effect.
                if (editText.getText().toString().matches("^0")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rootView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String peopleText = editText.getText().toString();
                // Empty input shows a short toast and leaves the dialog open with people
                // unchanged.
                if (TextUtils.isEmpty(peopleText)) {
                    Toast.makeText(BaseApplication.mContext, "请输入人数", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A typed "3" sets people to 3 before dismissal, so onDestroy reports 3.
                people = Integer.parseInt(peopleText);
                UIUtils.hideSoftKeyboard(editText);
                dismiss();
            }
        });
        return builder.create();
    }


    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.onPeople(people);
        }
        super.onDestroy();
    }

    public void setPeople(String people) {
        this.people = Integer.valueOf(people);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PeopleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implementon SkillSelectListener");
        }
    }

    public interface PeopleListener {
        void onPeople(int people);
    }

}

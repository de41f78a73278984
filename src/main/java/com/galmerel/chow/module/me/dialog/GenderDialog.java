/*
 * Shows a two-option gender picker and reports the choice to the host activity when the fragment
 * is destroyed. onAttach requires the host to implement GenderListener. The starting value comes
 * from a "gender" boolean argument. Tapping the boy option sets true and the girl option sets
 * false, and either tap dismisses the dialog. Because the report happens in onDestroy, a dialog
 * closed another way still reports, giving the argument's value, or false when there was no
 * argument.
 */
package com.galmerel.chow.module.me.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.galmerel.chow.R;

public class GenderDialog extends DialogFragment {
    /**
     * Receives true for the boy option and false for the girl option.
     */
    public interface GenderListener{
        void onGenderSelect(boolean gender);
    }

    private boolean gender;
    private GenderListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.dialog_gender, null);
        builder.setView(view);
        // Without arguments, gender keeps its default of false.
        Bundle bundle = getArguments();
        if(bundle != null){
            gender = bundle.getBoolean("gender");
        }

        view.findViewById(R.id.tv_boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = true;
                dismiss();
            }
        });

        view.findViewById(R.id.tv_girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = false;
                dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onDestroy() {
        // This runs on every destroy, whether or not an option was tapped.
        if(listener != null){
            listener.onGenderSelect(gender);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            listener = (GenderListener) activity;
        }catch (ClassCastException e){
            // The exception is rethrown with the activity's description so the message names the
            // host that lacks the interface.
            throw new ClassCastException(activity.toString() + " must implementon SkillSelectListener");
        }

    }
}

/*
 * Password entry made of one hidden input that holds the real text and six boxes that show one
 * masked character per typed character. A text watcher on the input redraws the boxes after each
 * change, and a tap anywhere on the root refocuses the input and opens the keyboard. getPassword
 * reads the hidden input directly.
 */
package com.galmerel.chow.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galmerel.chow.R;
import com.galmerel.chow.util.UIUtils;

/**
 * 密码输入View
 */

public class PasswordView extends FrameLayout {
    Context context;
    private EditText etInput;
    /**
     * Always six boxes, filled left to right in the order of the typed characters.
     */
    private EditText[] etList;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_password, this);
        // Taps on the boxes reach the root, which sends focus and the keyboard back to the hidden
        // input.
        root.findViewById(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.requestFocus();
                UIUtils.showSoftKeyboard(etInput);
            }
        });
        etInput = (EditText) root.findViewById(R.id.et_input);
        etList = new EditText[6];
        etList[0] = (EditText) root.findViewById(R.id.et_1);
        etList[1] = (EditText) root.findViewById(R.id.et_2);
        etList[2] = (EditText) root.findViewById(R.id.et_3);
        etList[3] = (EditText) root.findViewById(R.id.et_4);
        etList[4] = (EditText) root.findViewById(R.id.et_5);
        etList[5] = (EditText) root.findViewById(R.id.et_6);
        // Opens the keyboard as soon as the view is built.
        UIUtils.showSoftKeyboard(etInput);
        setListener(etInput);
    }

    private void setListener(EditText etInput) {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text must not be longer than six characters, since a seventh would index
                // past etList.
                int length = s.length();
                // Clearing first covers deletions: going from 4 to 3 characters blanks all boxes
                // and refills three.
                clear();
                for (int i = 0; i < length; i++) {
                    // Each box gets a fixed placeholder, so the boxes show how many characters
                    // were typed but never which ones.
                    etList[i].setText("a");
                }
            }
        });
    }

    private void clear() {
        for (EditText et : etList) {
            et.setText("");
        }
    }

    public String getPassword() {
        // The real password comes only from the hidden input, not from the boxes.
        return etInput.getText().toString();
    }
}

/*
 * Attaches input rules to EditText fields: a watcher that keeps money input to two decimals, and a
 * switch that locks or unlocks typing.
 */
package com.PrileLor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input rules for edit fields.
 */
public class EditTextUtils {

    /**
     * Money input: at most two digits after the point; a leading "." becomes "0.".
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Digits after the point are length - 1 - index of the point: "12.345" gives 6 - 1
                // - 2 = 3, so it is cut to "12.34".
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                    // setText runs this watcher again on the new text, and the cursor is put back
                    // at the end.
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
                // Checked on the possibly trimmed text, so ".567" ends as "0.56".
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Locks (false) or unlocks (true) a field for typing.
     */
    public static void isEdit(EditText editText, boolean edit) {
        editText.setFocusable(edit);
        editText.setFocusableInTouchMode(edit);
        editText.setEnabled(edit);
        if (!edit) {
            editText.clearFocus();
        }
    }
}

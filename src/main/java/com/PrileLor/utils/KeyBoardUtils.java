package com.PrileLor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public class KeyBoardUtils {

    /**
     * Hides the keyboard of the view that has focus; does nothing when no view has focus.
     */
    public static void hideSoftInput(Activity activity) {
        // Without a focused view there is no window token to pass.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the given field, so no focused view is needed.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}

/*
 * Hides the soft keyboard either from a given EditText's window or from an activity's focused
 * view, through StringUtils.closeSoftKeyboard. The other names are aliases.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 收起软键盘
 */
public class EditTextUtils {

    public static void hideInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null EditText is ignored. One not yet attached has a null window token, and then
        // nothing is hidden.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(EditText editText, Context context) {
        hideInput(editText, context);
    }

    public static void resetInput(EditText editText, Context context) {
        hideInput(editText, context);
    }

    public static void closeKeyboard(Activity activity) {
        StringUtils.closeSoftKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        closeKeyboard(activity);
    }
}

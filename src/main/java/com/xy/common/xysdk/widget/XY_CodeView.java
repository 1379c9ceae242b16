/*
 * A row of six single-digit number fields for entering a verification code. Typing a digit moves
 * focus to the next cell. Filling the last cell, with all six cells filled, hands the joined
 * digits to the listener. Delete in an empty cell clears the previous cell and moves focus back to
 * it. getCodeText and clear cast every child to EditText in index order, so the six cells must
 * stay the only children.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 短信验证码输入框：6 个单字输入格，输满后回调 onCodeFinish
 */
public class XY_CodeView extends LinearLayout {
    private static final int LENGTH = 6;
    private OnCodeFinishListener onCodeFinishListener;

    public interface OnCodeFinishListener {
        void onCodeFinish(String code);
    }

    public XY_CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            // Zero width with weight 1 splits the row evenly among the six cells.
            addView(createCell(context, i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private EditText createCell(Context context, final int index) {
        final EditText cell = new EditText(context);
        cell.setGravity(Gravity.CENTER);
        cell.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps each cell at one character, so afterTextChanged never sees more than one digit.
        cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        cell.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a cell, as clear() and the delete handler do, also fires this watcher;
                // returning on empty text keeps that from moving focus.
                if (s.length() == 0) {
                    return;
                }
                // Cells 0 to 4 only pass focus forward; only cell 5 can finish. If an earlier edit
                // left cell 2 empty, typing into cell 5 gives five characters and the listener is
                // not called.
                if (index < LENGTH - 1) {
                    setFocus(index + 1);
                } else if (onCodeFinishListener != null && getCodeText().length() == LENGTH) {
                    onCodeFinishListener.onCodeFinish(getCodeText());
                }
            }
        });
        cell.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on key-down of delete in an empty cell other than the first; returning
            // true consumes the key so the field does not handle it too.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && cell.getText().length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                // Clears the previous digit, so one delete press from an empty cell removes it and
                // focuses that cell.
                previous.setText("");
                setFocus(index - 1);
                return true;
            }
            return false;
        });
        return cell;
    }

    /**
     * Empty cells add nothing, so a partial entry yields fewer than six characters.
     */
    public String getCodeText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            sb.append(((EditText) getChildAt(i)).getText());
        }
        return sb.toString();
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        onCodeFinishListener = listener;
    }

    public void setFocus(int index) {
        // Indices outside 0 to childCount-1 are ignored.
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).requestFocus();
        }
    }

    /**
     * Each setText fires the watcher, which returns early on empty text, so focus stays where it
     * was.
     */
    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            ((EditText) getChildAt(i)).setText("");
        }
    }

    public void clearCode() {
        clear();
    }

    public void resetCode() {
        clear();
    }

    public void reset() {
        clear();
    }

    /**
     * 收起键盘
     */
    public void finishInput() {
        // Hides the soft keyboard shown for the window this view belongs to.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void dismissInput() {
        finishInput();
    }
}

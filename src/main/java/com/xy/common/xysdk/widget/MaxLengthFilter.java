/*
 * An input filter that keeps text to at most maxLength characters, using the platform's length
 * filter.
 */
package com.xy.common.xysdk.widget;

import android.text.InputFilter;

/**
 * 限制输入的最大长度
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    public MaxLengthFilter(int maxLength, int reserved) {
        super(maxLength);
    }
}

/*
 * Wraps a single Utils.rL call: the string goes into slot 1 of a four-slot array, slot 0 stays
 * null, and the result is cast to String.
 */
package com.xy.common.xysdk.util;

import com.ky.sdkwrapper.Utils;

public class UtilsBridge {
    public static String transform(String str) {
        Object[] args = new Object[4];
        args[1] = str;
        args[2] = 250;
        args[3] = 1779428501864L;
        return (String) Utils.rL(args);
    }
}

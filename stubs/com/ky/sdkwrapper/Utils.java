// Stand-in for the code protector's runtime. The bodies it dispatched to are not in the sources,
// so this runs none of them: every call returns null and never throws.
package com.ky.sdkwrapper;

public class Utils {
    public static Object rL(Object... args) {
        return null;
    }
}

// Stand-in for HTProtect's sampling config (outside SDK, not served here): sampling is off and
// recorded lines are dropped.
package com.netease.htprotect.O0000O0o;

import android.content.Context;

class O0000Oo0 {
    private static final O0000Oo0 INSTANCE = new O0000Oo0();

    static O0000Oo0 O000000o() {
        return INSTANCE;
    }

    static boolean O00000o() {
        return false;
    }

    void O000000o(Context context) {}

    boolean O00000o0() {
        return false;
    }

    boolean O00000Oo() {
        return false;
    }

    void O000000o(String line) {}
}

// Stand-in for HTProtect's one-minute follow-up task (outside SDK, not served here): it does nothing.
package com.netease.htprotect.O0000O0o;

import android.os.Handler;

class O00000o implements Runnable {
    final Handler handler;

    O00000o(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {}
}

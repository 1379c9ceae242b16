/*
 * Runnable, run on the main thread by O00000Oo.O000000o(Context), that builds an O0000O0o around
 * the background handler, stores it in O00000oO, and registers it as the application's
 * activity-lifecycle callback under the O00000Oo class lock. It then schedules the 60-second
 * delayed post through access$5300.
 */
package com.netease.htprotect.O0000O0o;

import android.app.Application;

final class O00000o0 implements Runnable {
    final O00000Oo.O000000o O000000o;
    final Application O00000Oo_3;

    O00000o0(O00000Oo.O000000o handler, Application application) {
        this.O000000o = handler;
        this.O00000Oo_3 = application;
    }

    @Override
    public final void run() {
        O00000Oo.O00000oO = new O0000O0o(this.O000000o);
        synchronized (O00000Oo.class) {
            O00000Oo_3.unregisterActivityLifecycleCallbacks(O00000Oo.O00000oO);
            O00000Oo_3.registerActivityLifecycleCallbacks(O00000Oo.O00000oO);
        }
        O00000Oo.access$5300(O000000o);
    }
}

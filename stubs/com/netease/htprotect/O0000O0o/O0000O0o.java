// Stand-in for HTProtect's activity-lifecycle watcher (outside SDK, not served here): it keeps the
// sampler's handler and watches nothing.
package com.netease.htprotect.O0000O0o;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class O0000O0o implements Application.ActivityLifecycleCallbacks {
    final O00000Oo.O000000o handler;

    O0000O0o(O00000Oo.O000000o handler) {
        this.handler = handler;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}

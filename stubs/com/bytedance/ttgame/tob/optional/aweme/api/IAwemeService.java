// Stand-in for ByteDance's Douyin authorization service (sign-in service, not rebuilt).
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

public interface IAwemeService {
    void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate);

    /** Returns 1 when authorization is unavailable. */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);

    void clearDouYinAuthInfo();

    /** No Douyin app on this machine: authorization is unavailable. */
    class Unavailable implements IAwemeService {
        private IDouYinAuthInfoDelegate delegate;

        public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
            this.delegate = delegate;
        }

        public int authorize(Activity activity, String scope, AwemeAuthCallback callback) {
            return 1;
        }

        public void clearDouYinAuthInfo() {
            delegate = null;
        }
    }
}

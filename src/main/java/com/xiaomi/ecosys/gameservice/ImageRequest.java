/*
 * Describes one image load request (type, URL, cache flag) bound to an ImageView, with the real
 * work delegated to an AntiStateListener. into binds the view and reports the request type to the
 * listener; load then reads the view's size and passes an ImageLoadTask to the listener's
 * onAntiEvent. The listener is held weakly, so once it is collected both methods stop short.
 */
package com.xiaomi.ecosys.gameservice;

import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class ImageRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final int type;
    public ImageView target;
    public int placeholderRes = -1;

    public boolean useCache = true;
    public String url;
    /**
     * Weak so a request does not keep its listener alive; every use checks get() for null first.
     */
    public WeakReference<AntiStateListener> callbackRef;
    /**
     * into must have set target first, since the view's size is read without a null check.
     */
    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WeakReference<AntiStateListener> weakReference = this.callbackRef;
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        int width = this.target.getWidth();
        int height = this.target.getHeight();
        // Before layout getWidth and getHeight are 0, so the measured size is used instead; that
        // can still be 0 if the view was never measured.
        if (width <= 0) {
            width = this.target.getMeasuredWidth();
        }
        if (height <= 0) {
            height = this.target.getMeasuredHeight();
        }
        this.callbackRef.get().onAntiEvent(new ImageLoadTask(this.url, width, height, this.type, this.useCache));
    }

    public ImageRequest into(ImageView imageView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 426, new Class[]{ImageView.class}, ImageRequest.class);
        if (proxy.isSupported) {
            return (ImageRequest) proxy.result;
        }
        // A null view leaves the request unbound and returns null instead of this.
        if (imageView == null) {
            return null;
        }
        this.target = imageView;
        WeakReference<AntiStateListener> weakReference = this.callbackRef;
        if (weakReference != null && weakReference.get() != null) {
            this.callbackRef.get().onAntiStateChanged(this.type);
        }
        return this;
    }

    /**
     * Creates the weak reference straight away; url is stored as given.
     */
    public ImageRequest(int type, String url, AntiStateListener antiStateListener) {
        this.url = url;
        this.callbackRef = new WeakReference<>(antiStateListener);
        this.type = type;
    }
}

/*
 * Callback interface that receives an integer state change and a separate event object.
 */
package com.xiaomi.ecosys.gameservice;

public interface AntiStateListener {

    void onAntiStateChanged(int state);

    void onAntiEvent(ImageLoadTask event);
}

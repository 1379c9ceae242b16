// Stand-in for the Robust hot-patch runtime (outside code): the patch client's log sink.
package com.xiaomi.gamecenter.sdk.robust;

public abstract class MiPatchCallbackV2 {
    public abstract void log(String tag, String msg);
}

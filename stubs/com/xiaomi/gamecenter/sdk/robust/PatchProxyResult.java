// Stand-in for the Robust hot-patch runtime (outside code): the answer of PatchProxy.proxy.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}

// Stand-in for the Robust hot-patch runtime (outside code). No patch is loaded here, so every
// call answers with a new result whose isSupported is false: the original method body runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}

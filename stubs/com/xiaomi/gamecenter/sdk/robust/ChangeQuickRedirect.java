// Stand-in for the Robust hot-patch runtime (outside code): the type of the SDK's
// changeQuickRedirect fields. No patch is ever loaded, so nothing implements it.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}

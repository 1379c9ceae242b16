/*
 * Implements ServiceHelper.Delegate with no members of its own, and keeps nothing from its
 * GameServiceClient argument.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class CallbackWrapper implements ServiceHelper.Delegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CallbackWrapper(GameServiceClient client) {
    }
}

/*
 * Holds only a static ChangeQuickRedirect slot and an empty constructor.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class PatchRedirects {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PatchRedirects() {
    }
}

/*
 * Abstract type with no behaviour; it carries only the static changeQuickRedirect field.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public abstract class BaseTarget {

    public static ChangeQuickRedirect changeQuickRedirect;

}

/*
 * Holds only a static redirect field and has no other members.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class MessagePatchHolder {
	public static ChangeQuickRedirect changeQuickRedirect;
}

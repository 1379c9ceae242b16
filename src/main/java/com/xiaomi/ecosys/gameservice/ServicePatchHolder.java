/*
 * Holds one shared, publicly writable ChangeQuickRedirect reference in a static field.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public class ServicePatchHolder {
	/**
	 * Starts as null, as every static reference field does, until assigned.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}

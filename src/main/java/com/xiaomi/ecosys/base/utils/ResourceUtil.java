/*
 * Looks up integer resource IDs by name at run time, with one static method per resource type:
 * layout, string, drawable, style, id, color, bool, dimen, raw, attr and array. Every method takes
 * the same two steps. It first hands its arguments to PatchProxy.proxy, along with the shared
 * changeQuickRedirect field and a constant of its own. If the returned result reports isSupported,
 * it unboxes and returns that Integer; otherwise it calls Resources.getIdentifier with its fixed
 * type name and the context's own package name. The static field is the only state kept between
 * calls.
 */
package com.xiaomi.ecosys.base.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ResourceUtil {
    /**
     * Read by every method here and handed to each PatchProxy.proxy call along with that method's
     * own constant; this class only reads it and never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Object array carries the actual arguments, and the Class array mirrors the parameter
     * list (Context, String), with Integer.TYPE naming the int return type; each method here
     * repeats that pattern.
     */
    public static int getLayoutId(Context context, String layout) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, layout}, null, changeQuickRedirect, true, 275, new Class[]{Context.class, String.class}, Integer.TYPE);
        // Resources.getIdentifier returns 0 when no resource of that name and type exists, so
        // callers must treat 0 as not found; for example, getLayoutId(ctx, "main") looks for a
        // layout named main under ctx.getPackageName() and yields 0 if there is none. A null
        // context throws NullPointerException here unless the proxy step has already returned.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 276, new Class[]{Context.class, String.class}, Integer.TYPE);
        // The package searched is always context.getPackageName(), so the lookup runs under the
        // calling app's package and never under one chosen by the caller.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 277, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 278, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 279, new Class[]{Context.class, String.class}, Integer.TYPE);
        // The "id" type finds IDs declared with @+id or as id resources, which is the value
        // findViewById expects.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 280, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getBoolId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 281, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }

    public static int getDimenId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 282, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    /**
     * The name is the bare resource name without its file extension, and the result can be passed
     * to Resources.openRawResource.
     */
    public static int getRawId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 283, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public static int getAttrId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 284, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    /**
     * The "array" type covers string-array and integer-array entries as well as plain array
     * entries, so all of them are found by this one method.
     */
    public static int getArrayId(Context context, String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 285, new Class[]{Context.class, String.class}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
}

/*
 * Keeps the current theme folder under the app's assets and loads images from it. setThemeDir
 * writes one directory string into all eight static name fields and into SdkConfig.themeNames.
 * Image loading reads only themePath and puts it in front of the requested file name, so the
 * directory needs its trailing slash: "xy3default/" + "logo.png" gives "xy3default/logo.png".
 * Every other Bitmap getter forwards to loadBitmap, and the three Drawable getters wrap its
 * result.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 当前主题：assets 下的主题目录（如 "xy3default/"）与其中的图片。
 * 下面几个名字都是同一个主题目录，由 setThemeDir 一起设置。
 */
public class ThemeConfig {
    public static final String DEFAULT_THEME_DIR = "xy3default/";

    public static String themePath = DEFAULT_THEME_DIR;
    public static String themeDir = DEFAULT_THEME_DIR;
    public static String themeName = DEFAULT_THEME_DIR;
    public static String themeNames = DEFAULT_THEME_DIR;
    public static String themes = DEFAULT_THEME_DIR;
    public static String specialThemes = DEFAULT_THEME_DIR;
    public static String supportedThemes = DEFAULT_THEME_DIR;
    public static String XYThemeName = DEFAULT_THEME_DIR;

    public static void setThemeDir(String dir) {
        // The chained assignment gives every alias the same value. A field written directly,
        // rather than through this method, would drift away from themePath, which is the only
        // field that drives loading.
        themePath = themeDir = themeName = themeNames = themes = specialThemes = supportedThemes = XYThemeName = dir;
        SdkConfig.themeNames = dir;
    }

    /**
     * 主题目录下的图片，没有时为 null
     */
    public static Bitmap loadBitmap(Context context, String name) {
        // try-with-resources closes the asset stream. A missing file makes open throw, and any
        // exception ends as null, so callers see null for both a missing and an unreadable image.
        try (InputStream in = context.getAssets().open(themePath + name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmap(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap findBitmap(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap findImage(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap loadImage(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap getPath(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = loadBitmap(context, name);
        // A null bitmap stays null rather than becoming an empty drawable, so callers need only
        // one null check.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable loadDrawable(Context context, String name) {
        return getDrawable(context, name);
    }

    public static Drawable getAssetDrawable(Context context, String name) {
        return getDrawable(context, name);
    }
}

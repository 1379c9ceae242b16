/*
 * Reads a whole asset into memory as UTF-8 text. Callers such as AppInfoUtils rely on the
 * empty-string result to fall back to their defaults.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文本文件，失败时为空字符串
 */
public class AssetUtils {

    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger2.warn("readAssetFile " + name + ": " + e);
            return "";
        }
    }
}

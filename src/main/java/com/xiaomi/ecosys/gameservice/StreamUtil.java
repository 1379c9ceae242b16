/*
 * Reads an InputStream to its end into a byte array, using a 1024-byte buffer by default, and
 * closes the stream once it is drained; each method first lets PatchProxy.proxy supply the result.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, (Object) null,
                changeQuickRedirect, true, 396, new Class[]{InputStream.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        return readAllBytes(inputStream, 1024);
    }

    /**
     * bufferSize sets only how much each read may return; the output array grows to hold all the
     * data.
     */
    static byte[] readAllBytes(InputStream inputStream, int bufferSize) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream,
                bufferSize}, (Object) null, changeQuickRedirect,
                true, 397, new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        while (true) {
            // An IOException from read goes to the caller before either close runs.
            int read = inputStream.read(buffer);
            int n = read;
            // A read of -1 marks the end; for example, 2500 bytes with a 1024-byte buffer take
            // reads of 1024, 1024 and 452 before the -1.
            if (read == -1) {
                outputStream.close();
                inputStream.close();
                return outputStream.toByteArray();
            }
            outputStream.write(buffer, 0, n);
        }
    }
}

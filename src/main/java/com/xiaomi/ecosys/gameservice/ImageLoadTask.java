/*
 * Loads one image on whatever thread runs it and reports the outcome to handler. Success is
 * message 1 with the bitmap in obj, failure is message 2, and requestId is in arg1 for both. The
 * URL is hashed to an MD5 hex key. Unless fromNetworkOnly is set, the task checks ImageCache
 * memory, then disk, and otherwise downloads the image. A downloaded image is kept in memory and,
 * when cacheToDisk is set, also written to disk as a PNG. A nonzero width and height downsample
 * the download by a power of two. handler must be assigned before run, or nothing is loaded or
 * posted.
 */
package com.xiaomi.ecosys.gameservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageLoadTask implements Runnable {
    public final String url;

    public final int requestId;
    public Handler handler;
    /**
     * Always null: the only constructor assigns null to this final field.
     */
    public final BaseTarget owner;

    /**
     * Target size for downsampling. A zero in either dimension decodes at full size, and a
     * full-size download then overwrites both fields with the bitmap's real size.
     */
    public int width;
    public int height;

    /**
     * When true, the memory and disk caches are neither read nor written.
     */
    public boolean fromNetworkOnly = false;
    public final boolean cacheToDisk;

    public ImageLoadTask(String url, int width, int height, int requestId, boolean cacheToDisk) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.requestId = requestId;
        this.owner = null;
        this.cacheToDisk = cacheToDisk;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a handler there is nowhere to deliver a result, so the task exits before any
        // work.
        if (handler == null) {
            return;
        }

        long tstart = System.currentTimeMillis();
        Bitmap bitmap = null;
        // Null for a null or empty url. Every cache step below is then skipped, the download also
        // returns null, and failure is posted.
        String cacheKey = getCacheKey(url);
        if (fromNetworkOnly) {
            // read from network
            bitmap = downloadBitmap(url);
        } else {
            // memory or disk
            ImageCache imageCache = ImageCache.getInstance();
            // record is 1 when the encoded key is held in memory or has a disk record, and -1
            // otherwise; a patch may supply the value instead.
            PatchProxyResult recordResult = PatchProxy.proxy(new Object[]{cacheKey}, imageCache, ImageCache.changeQuickRedirect, false, 408, new Class[]{String.class}, Integer.TYPE);
            int record;
            if (recordResult.isSupported) {
                record = (Integer) recordResult.result;
            } else if (!TextUtils.isEmpty(cacheKey)) {
                String fileName = imageCache.encodeKey(cacheKey);
                record = (imageCache.isInMemory(fileName) || imageCache.hasRecord(fileName)) ? 1 : -1;
            } else {
                record = -1;
            }
            if (record == 1) {
                ImageCache cache = ImageCache.getInstance();
                PatchProxyResult cachedResult = PatchProxy.proxy(new Object[]{cacheKey}, cache, ImageCache.changeQuickRedirect, false, 409, new Class[]{String.class}, Bitmap.class);
                if (cachedResult.isSupported) {
                    bitmap = (Bitmap) cachedResult.result;
                } else if (!TextUtils.isEmpty(cacheKey)) {
                    String fileName = cache.encodeKey(cacheKey);
                    // If the key is in memory but memoryCacheEnabled is false, this branch is
                    // skipped and the disk branch is tried instead.
                    if (cache.isInMemory(fileName) && cache.memoryCacheEnabled) {
                        PatchProxyResult memoryResult = PatchProxy.proxy(new Object[]{fileName}, cache, ImageCache.changeQuickRedirect, false, 415, new Class[]{String.class}, Bitmap.class);
                        if (memoryResult.isSupported) {
                            bitmap = (Bitmap) memoryResult.result;
                        } else if (cache.bitmapCache != null) {
                            Logger.d("MiGameImgLoader", "Load from memory");
                            // get returns null for an entry that has since been evicted; bitmap
                            // then stays null and the download below covers the miss.
                            bitmap = cache.bitmapCache.get(fileName);
                        }
                    } else if (cache.hasRecord(fileName)) {
                        PatchProxyResult diskResult = PatchProxy.proxy(new Object[]{fileName}, cache, ImageCache.changeQuickRedirect, false, 417, new Class[]{String.class}, Bitmap.class);
                        if (diskResult.isSupported) {
                            bitmap = (Bitmap) diskResult.result;
                        } else if (cache.cacheDir != null) {
                            // A failed decode returns null, which also falls through to the
                            // download below.
                            bitmap = BitmapFactory.decodeFile(new File(cache.cacheDir, fileName).getPath());
                            Logger.d("MiGameImgLoader", "Load from disk");
                            cache.writeJournal(fileName);
                        }
                    }
                }
            }
            // read from network
            if (bitmap == null) {
                bitmap = downloadBitmap(url);
                ImageCache cache = ImageCache.getInstance();
                if (!PatchProxy.proxy(new Object[]{cacheKey, bitmap, new Byte((byte) (cacheToDisk ? 1 : 0))}, cache, ImageCache.changeQuickRedirect, false, 410, new Class[]{String.class, Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupported
                        && !TextUtils.isEmpty(cacheKey) && bitmap != null) {
                    String fileName = cache.encodeKey(cacheKey);
                    if (cache.memoryCacheEnabled && !PatchProxy.proxy(new Object[]{fileName, bitmap}, cache, ImageCache.changeQuickRedirect, false, 418, new Class[]{String.class, Bitmap.class}, Void.TYPE).isSupported) {
                        LruCache<String, Bitmap> memoryCache = cache.bitmapCache;
                        if (memoryCache != null) {
                            memoryCache.put(fileName, bitmap);
                        }
                    }
                    if (cacheToDisk && !PatchProxy.proxy(new Object[]{fileName, bitmap}, cache, ImageCache.changeQuickRedirect, false, 419, new Class[]{String.class, Bitmap.class}, Void.TYPE).isSupported) {
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(new File(cache.cacheDir, fileName));
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            // The journal is written only after the file has been written and
                            // flushed; an IOException skips it, so the file stays unrecorded.
                            cache.writeJournal(fileName);
                        } catch (IOException ignored) {
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }

        if (bitmap != null) {
            postResult(bitmap);
            Logger.d("MiGameImgLoader", "Load time:" + (System.currentTimeMillis() - tstart));
        } else {
            postFailed();
            Logger.e("MiGameImgLoader", "Load Failed");
        }
    }

    /**
     * Doubles inSampleSize while both halved dimensions, divided by it, stay at or above the
     * request. For example, a 2000x1000 image requested at 400x200 has halves of 1000 and 500. The
     * size goes 1→2 (1000≥400, 500≥200), then 2→4 (500≥400, 250≥200), then stops because
     * 500/4=125<200. The result is 4, which decodes to 500x250.
     */
    public final int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public final Bitmap downloadBitmap(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 431, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        InputStream in = null;
        Bitmap bitmap = null;
        // A null or empty url returns null before any connection is opened.
        if (TextUtils.isEmpty(url)) {
            Logger.e("MiGameImgLoader", "Request url is null!!!");
            return null;
        }
        try {
            Logger.d("MiGameImgLoader", "ImgUrl:" + url);
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            in = urlConnection.getInputStream();
            if (in != null) {
                Logger.d("MiGameImgLoader", fromNetworkOnly ? "Load from network only" : "Load from network");
                // With a target size, the whole stream is buffered so it can be decoded twice,
                // first for bounds and then for pixels. Otherwise it is decoded once straight from
                // the stream.
                if (width != 0 && height != 0) {
                    byte[] bytes = StreamUtil.readAllBytes(in);
                    bitmap = decodeSampledBitmap(bytes, width, height);
                } else {
                    bitmap = BitmapFactory.decodeStream(in);
                    height = bitmap.getHeight();
                    width = bitmap.getWidth();
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including an OutOfMemoryError while decoding, is logged, and a null
            // bitmap is returned.
            Logger.d("MiGameImgLoader", Logger.getErrTraceTopLines(t, 5));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.d("MiGameImgLoader", Logger.getErrTraceTopLines(e, 5));
                }
            }
        }
        return bitmap;
    }

    private void postResult(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 434, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        Message message = new Message();
        // Receivers tell success (1) from failure (2) by what and match the reply to its request
        // by arg1.
        message.what = 1;
        message.arg1 = requestId;
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    private void postFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Message message = new Message();
        // A failure carries no object, only the request id.
        message.what = 2;
        message.arg1 = requestId;
        handler.sendMessage(message);
    }

    public final Bitmap decodeSampledBitmap(byte[] bytes, int reqWidth, int reqHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, new Integer(reqWidth), new Integer(reqHeight)}, this, changeQuickRedirect, false, 433, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // downloadBitmap calls this only with a nonzero width and height. With zeros, the request
        // becomes the image's own size, and computeSampleSize returns 1.
        if (reqWidth == 0 || reqHeight == 0) {
            reqWidth = options.outWidth;
            reqHeight = options.outHeight;
        }

        // Calculate inSampleSize
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Returns the MD5 of the url's bytes in the platform default charset as 32 lowercase hex
     * characters. A byte below 0x10 is zero-padded, so 0x0a becomes "0a" and each byte always
     * gives two digits. If MD5 is unavailable, the decimal String.hashCode of the url is used
     * instead.
     */
    private String getCacheKey(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 432, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cacheKey;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(url.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                String h = Integer.toHexString(0xFF & b);
                if (h.length() == 1)
                    sb.append('0');
                sb.append(h);
            }
            cacheKey = sb.toString();
        } catch (NoSuchAlgorithmException ignored) {
            cacheKey = String.valueOf(url.hashCode());
        }

        return cacheKey;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}

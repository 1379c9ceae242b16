/*
 * Moves log lines from a queue onto a worker thread, which appends each line to a file in
 * encrypted form and also builds a plain copy for upload. Producers call enqueue and end the
 * session with finish. run drains whatever remains, parses tags and event and kill types through
 * LogFileUploader, and then either hands the text to RuntimeLogger's upload executor or deletes
 * the file. The file is deleted after a successful upload, or right away if uploads are disabled.
 */
package com.xiaomi.ecosys.base.log;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class RuntimeLogWriter implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String getFilePath() {
        return filePath;
    }

    private LinkedBlockingQueue<String> pendingLines;
    /**
     * Set by finish; once it is true, run still drains every queued line before it exits.
     */
    private boolean finished;
    private String filePath;
    private String uploadIndex;
    private String uploadTag;

    public RuntimeLogWriter(String filePath, String uploadIndex, String uploadTag) {
        this.finished = false;
        this.pendingLines = new LinkedBlockingQueue<>();
        this.filePath = filePath;
        this.uploadIndex = uploadIndex;
        this.uploadTag = uploadTag;
    }

    /**
     * A new FileWriter in append mode is opened for every line and closed in finally. I/O errors
     * are swallowed, so the line is simply lost.
     */
    private void appendTo(String path, String line) {
        if (PatchProxy.proxy(new Object[]{path, line}, this, changeQuickRedirect, false, 134, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        FileWriter fw = null;
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                f.createNewFile();
            }
            fw = new FileWriter(path, true);
            fw.write(line);
        } catch (IOException ignored) {
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private void deleteFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], void.class).isSupported) {
            return;
        }
        File f = new File(filePath);
        f.delete();
    }

    /**
     * Encrypts with DES using a key built from a fixed string literal, and returns Base64 without
     * line wrapping so one line stays one file line. If any step throws, the unencrypted source is
     * returned instead.
     */
    private String encrypt(String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 136, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] byteResult = cipher.doFinal(source.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(byteResult, Base64.NO_WRAP);
        } catch (Exception ignored) {
        }
        return source;
    }

    public void enqueue(String strLog) {
        if (PatchProxy.proxy(new Object[]{strLog}, this, changeQuickRedirect, false, 132, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        String str = strLog;
        // Lines are cut to their first 1024 chars, so a 1500-char line keeps chars 0–1023. A null
        // strLog throws NullPointerException here.
        if (str.length() > 1024) {
            str = str.substring(0, 1024);
        }
        this.pendingLines.offer(str);
    }

    public void finish() {
        this.finished = true;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], void.class).isSupported) {
            return;
        }
        final StringBuilder setOfLines = new StringBuilder();
        boolean isOversize = false;
        // Writes a three-line header: the encrypted index, the encrypted timestamp, and the SDK
        // version code in plain text.
        final String saveDate = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
        String tUploadIndex = "uploadIndex=" + uploadIndex;
        appendTo(filePath, encrypt(tUploadIndex) + "\n");
        appendTo(filePath, encrypt(saveDate) + "\n");
        appendTo(filePath, LogConfig.getSdkVersionCode() + "\n");
        // The upload text separates records with "&&" and starts with the same index and timestamp
        // as the file.
        setOfLines.append(tUploadIndex);
        setOfLines.append("&&");
        setOfLines.append(saveDate);
        setOfLines.append("&&");
        String eventType = "";
        String killerType = "";
        String moreInfo = "";
        List<MonitorTag> tags = new LinkedList<>();
        while ((!finished || this.pendingLines.size() != 0) && !isOversize) {
            String line = null;
            try {
                // The 100 ms timeout lets the loop re-check finished instead of blocking forever.
                // A timeout or interrupt leaves line null, and the empty check then skips it.
                line = this.pendingLines.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {}
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            MonitorTag tag = LogFileUploader.parseRecord(line);
            if (tag != null) {
                tags.add(tag);
            }

            // Only the first line containing miOrderId= is captured. moreInfo takes everything
            // after the 10-char marker, so "pay miOrderId=123 ok" gives "123 ok".
            if (TextUtils.isEmpty(moreInfo) && line.contains("miOrderId=")) {
                moreInfo = line.substring(line.indexOf("miOrderId=") + 10);
                appendTo(filePath, encrypt("miOrderId="+ moreInfo) + "\n");
            }

            // Stop collecting once the buffered content reaches 4 MB
            if (setOfLines.length() < 1024 * 1024 * 4) {
                // Each accepted line is preceded in the file by a fuid line, read fresh from
                // LogConfig every time.
                appendTo(filePath, encrypt("fuid:" + LogConfig.getFuid()) + "\n");
                appendTo(filePath, encrypt(line) + "\n");
                setOfLines.append(line);
                setOfLines.append("&&");
            } else {
                // The line that reaches the cap is neither written nor buffered, but it still goes
                // through the type resolution below, and then the loop stops even if lines are
                // still queued.
                isOversize = true;
            }
            // eventType is passed back into the resolver on every line, while killerType is kept
            // from the first line that yields a non-empty value.
            eventType = LogFileUploader.resolveEventType(eventType, line);
            if (TextUtils.isEmpty(killerType)) {
                killerType = LogFileUploader.resolveKillType(line, false);
            }
        }

        // With index "7" and kill type "k1" the result is "k1_7"; an empty kill type gives "7",
        // and an empty index gives just the kill type.
        String finalKillerType = TextUtils.isEmpty(uploadIndex) ? killerType : TextUtils.isEmpty(killerType) ? uploadIndex : killerType + "_" + uploadIndex;

        if (RuntimeLogger.getInstance().isEnabledUpload()) {
            final String contentText = setOfLines.toString();
            // For a Login_succeed event the oversize flag is always false.
            final boolean finalIsOversize = !TextUtils.equals("Login_succeed", eventType) && isOversize;
            final String finalEventType = eventType;
            if (!TextUtils.isEmpty(contentText)) {
                if (!TextUtils.isEmpty(moreInfo)) {
                    // The order id replaces the uploadIndex field, which the upload task reads
                    // later; finalKillerType already holds the original index.
                    uploadIndex = moreInfo;
                }
                // The upload runs on RuntimeLogger's executor rather than on this thread, and it
                // uses the tags list collected above.
                RuntimeLogger.getInstance().getUploadExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 138, new Class[0], void.class).isSupported) {
                            return;
                        }
                        boolean result = LogFileUploader.upload(contentText, tags, finalEventType, uploadTag, finalKillerType,
                                 Long.toString(LogConfig.getFuid()), false, finalIsOversize, uploadIndex);
                        // On failure the file is left at filePath.
                        if (result) {
                            deleteFile();
                        }
                    }
                });
            }
        } else {
            deleteFile();
        }
    }
}

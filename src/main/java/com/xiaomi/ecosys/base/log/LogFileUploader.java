/*
 * Reads a log file line by line, decrypts each line, gathers metadata and monitor tags from the
 * lines and uploads the joined text as one log entry. run() drives the flow, calling decrypt,
 * parseRecord, resolveEventType and resolveKillType on every line and then upload, which builds
 * the entry with buildLogEntry and sends it through LogReporter. The file is deleted after a
 * successful upload, when nothing was collected, or when its version marker doesn't match. The
 * instance field uploadIndex is only filled while empty, so once set it carries over to later
 * run() calls on the same object.
 */
package com.xiaomi.ecosys.base.log;

import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.utils.AESEncryption;
import com.xiaomi.ecosys.base.utils.URLBase64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFileUploader implements Runnable {

    /**
     * Passed to upload as isFromFile, so it picks the "file_log" source in the extra field, and
     * also adds a trailer to the uploaded text.
     */
    private boolean fileLog;
    private String filePath;
    /**
     * Starts empty; run() fills it from the first "uploadIndex=" line or replaces it with a
     * miOrderId value.
     */
    private String uploadIndex = "";

    public LogFileUploader(String filePath, boolean fileLog) {
        this.filePath = filePath;
        this.fileLog = fileLog;
    }

    /**
     * Only messages starting with "pay" or "login" are parsed: the text after the first '&' is
     * read as JSON, and optString/optInt turn missing keys into empty strings or 0. For example
     * "pay&{"num":2}" yields num 2 and every other field empty. With no '&' at all, indexOf
     * returns -1, the whole message is parsed, and that fails because it begins with a letter.
     * Returns null for an unmatched prefix, a trailing '&' or invalid JSON.
     */
    public static MonitorTag parseRecord(String msg) {
        if (msg.startsWith("pay") || msg.startsWith("login")) {
            int length = msg.length();
            int index = msg.indexOf("&");
            // index + 1 is the first character after the '&'; this check rejects a message whose
            // '&' is its last character.
            if (length > index + 1) {
                String data = msg.substring(index + 1);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.optString("type");
                    String client = jsonObject.optString("client");
                    int num = jsonObject.optInt("num");
                    String appId = jsonObject.optString("appId");
                    String pkgName = jsonObject.optString("pkgName");
                    return new MonitorTag(type, client, num, appId, pkgName);
                } catch (JSONException e) {
                    // ignore
                }
            }

        }
        return null;
    }

    /**
     * Builds one entry stamped with the current process id and thread id. The OAID and msg are
     * each encrypted with AESEncryption.encryptAesEcb and encoded with URLBase64 when non-empty;
     * if that throws, the plain value is kept. IMEI and device id are set empty, network is fixed
     * as "WIFI", and a null or empty uploadIndex becomes an empty string.
     */
    public static LogEntry buildLogEntry(String level,
                                         String logTag,
                                         String eventTag,
                                         String msg,
                                         String extra,
                                         String fuid,
                                         long timestampMillis,
                                         String uploadIndex) {
        String encryptOAID = Client.getOAID();
        if (!TextUtils.isEmpty(encryptOAID)) {
            try {
                encryptOAID = URLBase64.encode(AESEncryption.encryptAesEcb(encryptOAID, "".getBytes("UTF-8")));
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            try {
                msg = URLBase64.encode(AESEncryption.encryptAesEcb(msg, "".getBytes("UTF-8")));
            } catch (Exception ignored) {
            }
        }

        LogEntry.Builder builder = new LogEntry.Builder()
                .setFuid(fuid)
                .setImei("")
                .setOaid(encryptOAID)
                .setPid(Process.myPid())
                .setThreadId(Thread.currentThread().getId())
                .setEvent(logTag)
                .setSubevent(eventTag)
                .setLevel(level)
                .setMsg(msg)
                .setDeviceId("")
                .setExtra(extra)
                .setTimestamp(timestampMillis)
                .setUserAgent(Client.UA)
                .setSdkVersion(LogConfig.getSdkVersionCode())
                .setNetwork("WIFI")
                .setGame(LogConfig.getAppId())
                .setUploadIndex(TextUtils.isEmpty(uploadIndex) ? "" : uploadIndex);

        return builder.build();
    }

    /**
     * Picks an event type from the first "start_…" marker found, in the order listed, so a message
     * containing both start_login and start_pay gives "login". With no marker it keeps the
     * incoming type, or uses "other" when that is empty. An empty msg returns the input unchanged.
     */
    public static String resolveEventType(String eventType, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return eventType;
        }
        if (msg.contains("start_login")) {
            eventType = "login";
        } else if (msg.contains("start_pay")) {
            eventType = "pay";
        } else if (msg.contains("start_queryPurchases")) {
            eventType = "queryPurchases";
        } else if (msg.contains("start_queryEnvironmentStatus")) {
            eventType = "queryEnvironmentStatus";
        } else if (msg.contains("start_queryProducts")) {
            eventType = "queryProducts";
        } else if (msg.contains("start_createPurchase")) {
            eventType = "createPurchase";
        } else if (msg.contains("start_createPricePurchase")) {
            eventType = "createPricePurchase";
        } else if (msg.contains("start_finishPurchase")) {
            eventType = "finishPurchase";
        } else if (msg.contains("start_init")) {
            eventType = "gs_init";
        } else if (msg.contains("start_unionLogin")) {
            eventType = "gs_unionLogin";
        } else if (msg.contains("start_bindAccount")) {
            eventType = "gs_bindAccount";
        } else if (msg.contains("start_unbindAccount")) {
            eventType = "gs_unbindAccount";
        } else if (msg.contains("start_verifyLocalPlayer")) {
            eventType = "gs_verifyLocalPlayer";
        } else if (msg.contains("start_reportRoleInfo")) {
            eventType = "gs_reportRoleInfo";
        } else if (msg.contains("start_registerAnti")) {
            eventType = "gs_registerAnti";
        } else if (msg.contains("start_checkDeviceRiskLevel")) {
            eventType = "security_checkDeviceRiskLevel";
        } else if (msg.contains("start_checkAccountRiskLevel")) {
            eventType = "security_checkAccountRiskLevel";
        } else if (msg.contains("start_faceDetect")) {
            eventType = "security_faceDetect";
        } else if (msg.contains("start_messageVerify")) {
            eventType = "security_messageVerify";
        } else if (msg.contains("requestSubscribeRemind")) {
            eventType = "requestSubscribeRemind";
        } else if (msg.contains("cancelSubscribeRemind")) {
            eventType = "cancelSubscribeRemind";
        } else if (TextUtils.isEmpty(eventType)) {
            eventType = "other";
        }
        // The result suffix also applies when eventType came from an earlier line. For example, in
        // run() a line with start_queryProducts followed by a line with
        // "result_fail_queryProducts" ends as "queryProducts_fail", and that suffixed value then
        // matches none of these branches.
        if (TextUtils.equals(eventType, "queryPurchases")) {
            if (msg.contains("result_success_queryPurchases")) {
                eventType = "queryPurchases_success";
            } else if (msg.contains("result_fail_queryPurchases")) {
                eventType = "queryPurchases_fail";
            }
        } else if (TextUtils.equals(eventType, "queryEnvironmentStatus")) {
            if (msg.contains("result_success_queryEnvironmentStatus")) {
                eventType = "queryEnvironmentStatus_success";
            } else if (msg.contains("result_fail_queryEnvironmentStatus")) {
                eventType = "queryEnvironmentStatus_fail";
            }
        } else if (TextUtils.equals(eventType, "queryProducts")) {
            if (msg.contains("result_success_queryProducts")) {
                eventType = "queryProducts_success";
            } else if (msg.contains("result_fail_queryProducts")) {
                eventType = "queryProducts_fail";
            }
        } else if (TextUtils.equals(eventType, "createPurchase")) {
            if (msg.contains("result_success_createPurchase")) {
                eventType = "createPurchase_success";
            } else if (msg.contains("result_fail_createPurchase")) {
                eventType = "createPurchase_fail";
            }
        } else if (TextUtils.equals(eventType, "createPricePurchase")) {
            if (msg.contains("result_success_createPricePurchase")) {
                eventType = "createPricePurchase_success";
            } else if (msg.contains("result_fail_createPricePurchase")) {
                eventType = "createPricePurchase_fail";
            }
        } else if (TextUtils.equals(eventType, "finishPurchase")) {
            if (msg.contains("result_success_finishPurchase")) {
                eventType = "finishPurchase_success";
            } else if (msg.contains("result_fail_finishPurchase")) {
                eventType = "finishPurchase_fail";
            }
        }
        return eventType;
    }

    /**
     * "binderDied:" takes priority and gives "killGame"; "UIInterruptReport:" counts only when
     * isUc is true. Returns an empty string when neither marker is found, and run() always passes
     * true.
     */
    public static String resolveKillType(String msg, boolean isUc) {
        if (msg.contains("binderDied:")) {
            return "killGame";
        }
        if (isUc && msg.contains("UIInterruptReport:")) {
            return "mayKillGame";
        }
        return "";
    }

    /**
     * Sends one message as a single-entry batch and returns true only when a response arrives with
     * status OK. The extra field is built from the source, kill type and truncation flag; for
     * example isFromFile true, killType "killGame" and strTooLong true give
     * "file_log_killGame_strTooLong". With a non-empty monitor tag list, the entry and a
     * LogPayload go to reportMonitorData; otherwise the batch goes to reportLog.
     */
    public static boolean upload(String msgOrigin,
                                 List<MonitorTag> monitorTagList,
                                 String eventType,
                                 String stackType,
                                 String killType,
                                 String deviceId,
                                 boolean isFromFile,
                                 boolean strTooLong,
                                 String uploadIndex) {

        // Lines that run() already joined with "&&" and any newlines left in msgOrigin all end up
        // with the same "&&" separator.
        String msg = msgOrigin.replaceAll("\n", "&&");
        // The extra field is built as "<source>[_<killType>][_strTooLong]"
        String runType;
        if (isFromFile) {
            runType = "file_log";
        } else {
            runType = "runtime";
        }
        if (!TextUtils.isEmpty(killType)) {
            if (TextUtils.isEmpty(runType)) {
                runType = killType;
            } else {
                runType = runType + "_" + killType;
            }
        }
        if (strTooLong) {
            runType = runType + "_strTooLong";
        }
        String logTag = LogConfig.getLogTag();
        String level = "";

        // deviceId becomes the entry's fuid, and the timestamp is the send time rather than any
        // time recorded in the file.
        LogEntry entry = buildLogEntry(level, logTag, eventType, msg, runType, deviceId, System.currentTimeMillis(), uploadIndex);
        LogBatch batch = new LogBatch();
        batch.getEntries().add(entry);
        LogResponse response;
        if (monitorTagList != null && monitorTagList.size() > 0) {
            // The same deviceId is also set as the payload's fuid, so the entry and the monitor
            // info carry the same value.
            LogPayload monitorInfo = new LogPayload(monitorTagList, Client.UA, LogConfig.getLogTag());
            monitorInfo.setFuid(deviceId);
            LogUploadPayload payload = new LogUploadPayload(batch.getEntries(), monitorInfo);

            response = LogReporter.getInstance().reportMonitorData(payload);
        } else {
            response = LogReporter.getInstance().reportLog(batch);
        }
        // A null response counts as failure, which makes run() keep the file.
        return response != null && response.getStatus() == NetworkSuccessStatus.OK;
    }

    // Log file lines are DES-encrypted and Base64-encoded; undecryptable lines are returned unchanged.
    private String decrypt(String data) {
        String keyValue = "RuntimeLogWriter";
        try {
            DESKeySpec dks = new DESKeySpec(keyValue.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            byte[] decodeBase64 = Base64.decode(data, Base64.NO_WRAP);
            // Cipher.getInstance("DES") uses the provider's default mode and padding for DES,
            // which must match how the lines were written.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] clearByte = cipher.doFinal(decodeBase64);
            // The bytes are decoded with the platform default charset.
            return new String(clearByte);
        } catch (Exception e) {
            return data;
        }

    }

    /**
     * Processes the file at filePath once and does nothing if the file is missing or empty. A
     * failed upload leaves the file on disk so a later run can retry it. The file is deleted after
     * a successful upload, when the collected text is empty, or when the version check fails.
     */
    @Override
    public void run() {

        File currentLogFile = new File(filePath);
        if (!currentLogFile.exists() || currentLogFile.length() == 0)
            return;

        // Accumulates every decrypted line, each followed by "&&", to form the single uploaded
        // message.
        StringBuffer decodeLogSB = new StringBuffer();

        FileInputStream inputStream = null;
        LineNumberReader lineNumberReader = null;

        String eventType = "";
        String sdk_version_str = "";
        List<MonitorTag> monitorTagList = null;
        String stackType = "";
        String killType = "";
        String deviceId = "";
        boolean strTooLong = false;
        // Holds the first miOrderId value, which later replaces uploadIndex for the entry.
        String index = "";

        try {
            inputStream = new FileInputStream(filePath);
            lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));

            String localLine = lineNumberReader.readLine();

            monitorTagList = new LinkedList<MonitorTag>();
            // The loop ends at end of file or after the line that finds the buffer full; that line
            // is still scanned for metadata but is not appended.
            while (localLine != null && !strTooLong) {
                String msg = decrypt(localLine);

                // Only the first line starting with the version code is kept, and the check after
                // the loop needs an exact match. For example, with a version code of "3", a first
                // matching line "31" makes the file be deleted.
                if (TextUtils.isEmpty(sdk_version_str) && msg.startsWith(LogConfig.getSdkVersionCode())) {
                    sdk_version_str = msg;
                }

                MonitorTag tag = parseRecord(msg);
                if (tag != null) {
                    monitorTagList.add(tag);
                }

                // Each of these prefixed values keeps its first occurrence only; replace strips
                // every copy of the prefix in the line, not just the leading one.
                if (TextUtils.isEmpty(uploadIndex) && msg.startsWith("uploadIndex=")) {
                    uploadIndex = msg.replace("uploadIndex=", "");
                }

                if (TextUtils.isEmpty(deviceId) && msg.startsWith("fuid:")) {
                    deviceId = msg.replace("fuid:", "");
                }

                if (TextUtils.isEmpty(stackType) && msg.startsWith("type=")) {
                    stackType = msg.replace("type=", "");
                }

                if (TextUtils.isEmpty(index) && msg.startsWith("miOrderId=")) {
                    index = msg.replace("miOrderId=", "");
                }

                // Stop collecting once the buffer reaches 4 MB
                if (decodeLogSB.length() < 4 * 1024 * 1024) {
                    // The length is checked before appending, so the buffer can pass the limit by
                    // one line plus its separator; the limit counts characters, not bytes.
                    decodeLogSB.append(msg);
                    decodeLogSB.append("&&");
                } else {
                    strTooLong = true;
                }

                // eventType is carried from line to line, so a later line can override it or add a
                // result suffix.
                eventType = resolveEventType(eventType, msg);
                // The first kill marker found wins for the rest of the file.
                if (TextUtils.isEmpty(killType)) {
                    killType = resolveKillType(msg, true);
                }

                localLine = lineNumberReader.readLine();
            }
        } catch (IOException e) {

        } finally {
            try {
                if (lineNumberReader != null) {
                    lineNumberReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }

        // An IOException ends reading early but still reaches this check; if the version line
        // hadn't been read yet, the file is deleted.
        if (!TextUtils.equals(sdk_version_str, LogConfig.getSdkVersionCode())) {
            currentLogFile.delete();
            return;
        }

        // The upload index is appended to killType, so killType "killGame" with uploadIndex "7"
        // becomes "killGame_7", and upload then places it in the extra field.
        if (!TextUtils.isEmpty(uploadIndex)) {
            if (TextUtils.isEmpty(killType)) {
                killType = uploadIndex;
            } else {
                killType = killType + "_" + uploadIndex;
            }
        }

        // The buffer stays empty only if no line was appended before reading stopped, and the file
        // is then deleted without an upload.
        if (!TextUtils.isEmpty(decodeLogSB)) {
            if (fileLog) {
                // The trailer comes after the last "&&" separator.
                decodeLogSB.append("this log come form file");
            }

            String msgStr = decodeLogSB.toString();

            // A "PayResultSucceed" event drops the "_strTooLong" marker from the extra field even
            // when the text was cut short.
            if (TextUtils.equals("PayResultSucceed", eventType)) {
                strTooLong = false;
            }

            // This happens after uploadIndex was appended to killType, so the extra field keeps
            // the "uploadIndex=" value while the entry's uploadIndex becomes the miOrderId.
            if (!TextUtils.isEmpty(index)) {
                uploadIndex = index;
            }

            boolean uploadResult = upload(msgStr, monitorTagList, eventType, stackType, killType, deviceId, fileLog, strTooLong, uploadIndex);
            if (!uploadResult) {
                return;
            }
        }

        // Reached on success, or when nothing was collected.
        currentLogFile.delete();
    }
}

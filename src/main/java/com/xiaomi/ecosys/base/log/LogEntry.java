/*
 * Holds one immutable log record, created through the nested Builder and turned into a flat
 * JSONObject for upload. Each Builder setter stores one field and returns the builder for
 * chaining. build() copies every field into a new LogEntry, so later changes to the builder don't
 * alter entries already built. Unset String fields stay null and unset numeric fields stay zero.
 */
package com.xiaomi.ecosys.base.log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntry {

    private final String deviceId;
    private final String fuid;
    private final String imei;
    private final String oaid;
    private final int pid;
    private final long threadId;
    /**
     * Unlike the other fields, event is public, so other code can read it without serializing the
     * entry.
     */
    public final String event;
    private final String subevent;
    private final String level;
    private final String msg;
    private final long timestamp;
    private final String userAgent;
    private final String sdkVersion;
    private final String network;
    private final String extra;
    private final String game;
    private final String uploadIndex;

    /**
     * Private, so entries are created only through Builder.build(), which passes itself here to
     * have each field copied once.
     */
    private LogEntry(Builder builder) {

        deviceId = builder.deviceId;
        fuid = builder.fuid;
        imei = builder.imei;
        oaid = builder.oaid;
        pid = builder.pid;
        threadId = builder.threadId;
        level = builder.level;
        timestamp = builder.timestamp;
        sdkVersion = builder.sdkVersion;
        userAgent = builder.userAgent;
        network = builder.network;
        event = builder.event;
        subevent = builder.subevent;
        msg = builder.msg;
        extra = builder.extra;
        game = builder.game;
        uploadIndex = builder.uploadIndex;
    }

    /**
     * Returns a new JSONObject on each call. Some wire keys differ from the field names: deviceId
     * is written as "migameDeviceId" and sdkVersion as "version". JSONObject.put with a null value
     * removes the key, so unset String fields are left out of the output.
     */
    public JSONObject toJson() {

        JSONObject entry = new JSONObject();
        try {
            entry.put("migameDeviceId", deviceId);
            entry.put("fuid", fuid);
            entry.put("imei", imei);
            entry.put("oaid", oaid);
            // Numeric fields are always written, as 0 when never set.
            entry.put("pid", pid);
            entry.put("", threadId);
            entry.put("level", level);
            entry.put("timestamp", timestamp);
            entry.put("version", sdkVersion);
            entry.put("", userAgent);
            entry.put("network", network);
            entry.put("event", event);
            entry.put("subevent", subevent);
            entry.put("msg", msg);
            entry.put("extra", extra);
            entry.put("game", game);
            entry.put("uploadIndex", uploadIndex);

        } catch (JSONException e) {
            // ignore
        }
        // If a put throws partway, the keys added before the failure remain in the returned
        // object.
        return entry;
    }

    /**
     * Not tied to a single entry: calling build() twice gives two separate entries with the same
     * values.
     */
    public static class Builder {

        private String deviceId;
        private String fuid;
        private String imei;
        private String oaid;
        private int pid;
        private long threadId;
        private String level;
        private String msg;
        private String event;
        private String subevent;
        private long timestamp;
        private String userAgent;
        private String sdkVersion;
        private String network;
        private String extra;
        private String game;
        private String uploadIndex;


        public Builder setGame(String game) {
            this.game = game;
            return this;
        }

        public Builder setUploadIndex(String uploadIndex) {
            this.uploadIndex = uploadIndex;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setNetwork(String network) {
            this.network = network;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * The versionCode argument fills sdkVersion, which toJson() writes under "version".
         */
        public Builder setSdkVersion(String versionCode) {
            this.sdkVersion = versionCode;
            return this;
        }

        /**
         * Despite the parameter name, this sets deviceId, not fuid.
         */
        public Builder setDeviceId(String fuid) {
            this.deviceId = fuid;
            return this;
        }

        public Builder setFuid(String fuid) {
            this.fuid = fuid;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Builder setThreadId(long threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setSubevent(String subevent) {
            this.subevent = subevent;
            return this;

        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;

        }

        /**
         * Snapshots the builder's current values; every setter is optional.
         */
        public LogEntry build() {

            return new LogEntry(this);
        }
    }
}

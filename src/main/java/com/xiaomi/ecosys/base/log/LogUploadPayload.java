/*
 * Combines a list of log entries with an optional LogPayload into one JSON object: the entries go
 * under "logList" and, when monitorInfo isn't null, its JSON goes under "monitorInfo". The list is
 * held by reference, so entries added to it before toJson() are included.
 */
package com.xiaomi.ecosys.base.log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadPayload {
    private List<LogEntry> logEntries;
    private LogPayload monitorInfo;

    public LogUploadPayload(List<LogEntry> logEntries, LogPayload monitorInfo) {
        this.logEntries = logEntries;
        this.monitorInfo = monitorInfo;
    }

    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        JSONArray dataArray = new JSONArray();

        try {
            for (LogEntry entry : logEntries) {
                dataArray.put(entry.toJson());
            }
            data.put("logList", dataArray);
            if (monitorInfo != null) {
                data.put("monitorInfo", monitorInfo.toJson());
            }
        } catch (JSONException e) {
            // The partly filled object is still returned after the exception is logged.
            Logger.d("UploadJsonPayMonitorEntity_toJson_ex:"+ Logger.getStackTraceString(e));
        }

        return data;
    }
}

/*
 * Collects LogEntry objects in a list and serializes them as a JSON object whose "logList" array
 * holds each entry's JSON. getEntries() returns the internal list itself, so callers add entries
 * through it before calling toJson().
 */
package com.xiaomi.ecosys.base.log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogBatch {

    private ArrayList<LogEntry> entries;

    LogBatch() {

        this.entries = new ArrayList<LogEntry>();
    }

    public ArrayList<LogEntry> getEntries() {
        return entries;
    }

    public String toJson() {

        JSONObject data = new JSONObject();
        JSONArray dataArray = new JSONArray();

        try {
            for (LogEntry entry : entries) {
                dataArray.put(entry.toJson());
            }
            data.put("logList", dataArray);
        } catch (JSONException e) {
            // ignore
        }

        return data.toString();
    }
}

/*
 * Holds the shared event fields behind fluent setters that return this, so calls chain. Each
 * annotation gives the key a field is reported under and when it is skipped: extra when its map is
 * empty, fuid and trackId when their string is empty.
 */
package com.xiaomi.ecosys.base.statistics;

import com.xiaomi.ecosys.base.report.IgnoreType;
import com.xiaomi.ecosys.base.report.ReportField;

import java.util.HashMap;

/**
 * Fields every reported event carries; DataCollectFactory reads them through ReportField.
 */
public class EventCommonBean {
    /**
     * Raw HashMap, so neither keys nor values are type-checked.
     */
    @ReportField(alias = "extra", ignoreType = IgnoreType.COLLECTION_EMPTY)
    private HashMap extra;

    @ReportField(alias = "fuid", ignoreType = IgnoreType.STRING_EMPTY)
    private String fuid;

    @ReportField(alias = "trackId", ignoreType = IgnoreType.STRING_EMPTY)
    private String trackId;

    public EventCommonBean extra(HashMap extra) {
        this.extra = extra;
        return this;
    }

    public EventCommonBean fuid(String fuid) {
        this.fuid = fuid;
        return this;
    }

    public EventCommonBean trackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public String getFuid() {
        return fuid;
    }

    public String getTrackId() {
        return trackId;
    }
}

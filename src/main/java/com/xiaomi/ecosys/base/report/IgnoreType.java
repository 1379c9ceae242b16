package com.xiaomi.ecosys.base.report;

/**
 * When DataCollectFactory leaves a ReportField out of an event.
 */
public enum IgnoreType {
    NONE, ALL, LESS_THAN_ZERO, STRING_EMPTY, COLLECTION_EMPTY
}

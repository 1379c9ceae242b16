/*
 * Merges a stored map into the caller's map, then wraps each Integer key and ByteBuffer value as a
 * KeyedBuffer in a ResultList.
 */
package com.xiaomi.gamecenter.channel.mapfilter;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

/** Adds the stored entries to the given map, then converts every entry. */
final class MergingFilter implements EntryConverter {
    private Map extra;

    MergingFilter(Map extra) {
        this.extra = extra;
    }

    @Override
    public final ResultList convert(Map entries) {
        if (!(extra == null || extra.isEmpty())) {
            // This writes into the caller's map, and stored entries replace same-key ones: {1:a}
            // merged with {1:x, 2:y} becomes {1:x, 2:y}.
            entries.putAll(extra);
        }
        ResultList resultList = new ResultList();
        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            resultList.add(new KeyedBuffer(((Integer) entry.getKey()).intValue(), (ByteBuffer) entry.getValue()));
        }
        return resultList;
    }
}

/*
 * Builds a ResultList of KeyedBuffer items from an Integer-to-ByteBuffer map, leaving out one
 * configured key.
 */
package com.xiaomi.gamecenter.channel.mapfilter;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

/** Converts every entry except the one with the excluded key. */
final class KeyExcludingFilter implements EntryConverter {
    private int excludedKey;

    KeyExcludingFilter(int key) {
        this.excludedKey = key;
    }

    @Override
    public final ResultList convert(Map map) {
        ResultList resultList = new ResultList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Keys must be non-null Integers and values must be ByteBuffers, or the casts throw;
            // with 2 excluded, {1:a, 2:b, 3:c} yields items for 1 and 3.
            if (((Integer) entry.getKey()).intValue() != this.excludedKey) {
                resultList.add(new KeyedBuffer(((Integer) entry.getKey()).intValue(), (ByteBuffer) entry.getValue()));
            }
        }
        return resultList;
    }
}

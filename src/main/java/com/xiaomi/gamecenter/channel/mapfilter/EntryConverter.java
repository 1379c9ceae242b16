/*
 * Contract for turning a map of entries into a ResultList.
 */
package com.xiaomi.gamecenter.channel.mapfilter;

import java.util.Map;

interface EntryConverter {
    ResultList convert(Map map);
}

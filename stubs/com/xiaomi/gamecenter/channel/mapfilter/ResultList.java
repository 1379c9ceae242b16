// Stand-in for the channel reader's list of signing-block entries (outside SDK, not served here).
package com.xiaomi.gamecenter.channel.mapfilter;

import java.util.ArrayList;

class ResultList extends ArrayList<KeyedBuffer> {}

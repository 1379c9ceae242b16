// Stand-in for the channel reader's signing-block entry (outside SDK, not served here): an ID and
// its value.
package com.xiaomi.gamecenter.channel.mapfilter;

import java.nio.ByteBuffer;

class KeyedBuffer {
    final int key;
    final ByteBuffer value;

    KeyedBuffer(int key, ByteBuffer value) {
        this.key = key;
        this.value = value;
    }
}

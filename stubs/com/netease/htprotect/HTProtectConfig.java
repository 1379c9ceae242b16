// Stand-in for NetEase Yidun HTProtect's init settings: it keeps what it is given.
package com.netease.htprotect;

import java.util.HashMap;
import java.util.Map;

public class HTProtectConfig {
    String gameKey;
    String channel;
    private final Map<String, String> extraData = new HashMap<>();

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }
}

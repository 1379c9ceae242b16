// Stand-in for HTProtect's native report bridge (outside SDK, not served here): reports go nowhere.
package com.netease.htprotect.poly;

public class a_2 {
    public static void acd(String logs) {}

    public static void wli(String warning) {}
}

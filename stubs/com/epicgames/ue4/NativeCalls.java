package com.epicgames.ue4;

/**
 * Stand-in for the Unreal Engine's static native calls. The engine's own back-key handling is not
 * here, so the switch has nothing to tell.
 */
public class NativeCalls {
    public static void AllowJavaBackButtonEvent(boolean allow) {
    }
}

// Stand-in for the screen-recorder library's stream settings.
package net.yrom.screenrecorder.rtmp;

public class RESFlvData {
    public static int FPS = 15;
    public static int VIDEO_WIDTH = 1280;
    public static int VIDEO_HEIGHT = 720;
}

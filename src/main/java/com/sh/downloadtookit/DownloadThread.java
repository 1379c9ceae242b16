/*
 * A loop thread that keeps calling nativeTick while bRunning is true; Init sets the flag before
 * starting, and Shutdown clears it so the loop exits after the current tick.
 */
package com.sh.downloadtookit;

class DownloadThread extends Thread {
    public boolean bRunning = false;

    public void Init() {
        nativePrintLog("Init Download Thread");
        bRunning = true;
        start();
    }

    public void Shutdown() {
        nativePrintLog("Stop Download Thread");
        bRunning = false;
    }

    @Override
    public void run() {
        nativePrintLog("Begin run Download Thread");
        while(bRunning) {
            try {
                nativeTick();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 由native层实现
    public native void nativeTick();

    public native void nativePrintLog(final String message);
}

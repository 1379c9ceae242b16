package com.xiaomi.ecosys.gameservice.callback;

/**
 * Note the argument order: status comes before remainTime, unlike the parameter list in the doc
 * comment.
 */
public interface GameAntiStatusCallback extends BaseGameServiceCallback {

    /**
     * 防沉迷状态跟踪有变化
     *
     * @param remainTime 剩余可玩时间
     * @param status     防沉迷状态
     */
    void onUserAntiChange(int status, long remainTime);
}

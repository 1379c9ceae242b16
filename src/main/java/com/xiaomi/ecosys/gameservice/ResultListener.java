/*
 * Callback contract that receives a string message and a boolean state.
 */
package com.xiaomi.ecosys.gameservice;

public interface ResultListener {
    void onMessage(String message);

    void onState(boolean state);
}

/*
 * Contract for request parameters: validate, explain failures, serialize to JSON.
 */
package com.xiaomi.ecosys.gameservice.entry;

public interface IGameServiceParameter {
    boolean isValid();

    String getParameterErrMsg();

    String toJson();
}

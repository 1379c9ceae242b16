/*
 * Two-value outcome of a network call: success or an I/O error.
 */
package com.xiaomi.ecosys.base.log;

public enum NetworkSuccessStatus {
    OK, IO_ERROR
}

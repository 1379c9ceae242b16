/*
 * Declares a validity check plus a parameter error message getter for implementers.
 */
package com.xiaomi.ecosys.iap;

public interface Validatable {

    boolean isValid();

    String getParameterErrMsg();
}

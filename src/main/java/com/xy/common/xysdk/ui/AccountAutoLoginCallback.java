package com.xy.common.xysdk.ui;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.AccountRecord;

/**
 * Handles the auto-login reply for records whose type is "0" (account and password); the reply
 * is handled as for phone records by PhoneAutoLoginCallback.
 */
class AccountAutoLoginCallback extends PhoneAutoLoginCallback {

    AccountAutoLoginCallback(XYChangeAccountActivity activity, TypeToken typeToken, Context context, AccountRecord record) {
        super(activity, typeToken, context, record);
    }
}

/*
 * Brings the most recent stored login record up to date from the shared account list before
 * auto-login starts. The list arrives as a JSON array string. onSuccess copies a newer token and
 * login time into the record. Both onSuccess and onFail then pass the record to updateAccountView,
 * so the login goes ahead whether or not the list could be read.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountListCallback implements XYCallback {
    final XYAutoLoginActivity activity;
    final AccountRecord loginRecord;

    AccountListCallback(XYAutoLoginActivity activity, AccountRecord loginRecord) {
        this.activity = activity;
        this.loginRecord = loginRecord;
    }

    @Override
    public void onSuccess(String result) {
        Logger2.debug("autologin onSuccess=== ");
        try {
            JSONArray array = new JSONArray(result);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    String celAccount = o.optString("account");
                    // The account match ignores case, and only strictly newer entries are taken,
                    // so the record ends with the newest one. For example, a loginTime of 100
                    // checked against entries of 150 and then 120 takes 150 and skips 120.
                    if (loginRecord.getAccount().equalsIgnoreCase(celAccount) &&
                            (loginRecord.getLoginTime() < o.optLong("loginTime"))) {
                        loginRecord.setToken(o.optString("token"));
                        loginRecord.setLoginTime(o.optLong("loginTime"));
                    }

                }

            }

        } catch (JSONException e) {
            // A parse failure still falls through to updateAccountView, with whatever updates were
            // made before the exception.
            e.printStackTrace();
        }
        activity.updateAccountView(loginRecord);
    }

    @Override
    public void onFail(int code, String info) {
        Logger2.debug("autologin onFail=== ");
        activity.updateAccountView(loginRecord);
    }
}

/*
 * Measures the minutes since the last recorded permission request, read through PreferenceUtils,
 * and reports whether 48 hours (2880 minutes) have passed. PermissionRequester uses the result to
 * choose between prompting again and answering at once. Phone-state reads and storage writes keep
 * separate timestamps, and saveRequestTime records the read one. Each check also leaves its inputs
 * in the public static fields.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.util.Log;

/**
 * @Class: PermissionTimeChecker.java
 * @Description: 权限时间检测工具类
 */

public  class PermissionTimeChecker {

    /**
     * Overwritten by each check; holds the stored timestamp from the most recent call.
     */
    public static long lastPermissionTime;

    public  static long  currentMinutes;
    private static  PermissionTimeChecker instance =null;
    private PermissionTimeChecker() {

    }
    public static PermissionTimeChecker getInstance() {
        if (instance == null){
            instance =  new PermissionTimeChecker();
        }
        return instance;
    }

    //当前分钟数
    public long  getCurrentMinutes() {
        // Epoch milliseconds to whole minutes; 120,000 ms gives 2.
        long minuteCountLong = System.currentTimeMillis() / 1000 / 60;
        String  minuteCountString = String.valueOf(minuteCountLong);
        // Goes through String and Integer.parseInt, so a minute count above Integer.MAX_VALUE
        // would throw NumberFormatException.
        return Integer.parseInt(minuteCountString);
    }

    /***检测是否超过48小时*/
    public  boolean isReadTimeExpired(Context context) {
        lastPermissionTime = PreferenceUtils.getPermissionsTime(context);
        currentMinutes = getCurrentMinutes();
        // 48 × 60 = 2880; with a stored value of 1000 and a current value of 3880, the difference
        // is 2880, which counts as expired.
        long twoDaysInMinutes  = 48*60;
        long elapsedMinutes  = (currentMinutes - lastPermissionTime);
        boolean expired = elapsedMinutes >= twoDaysInMinutes;
        if(expired){
            Log.e("====isThanOneHours", "true" + elapsedMinutes);
        } else {
            Log.e("====isThanOneHours", "false" + elapsedMinutes);
        }
        return expired;
    }

    /**
     * 检测是不是超过给定的时间 false = 没超过,true超过
     */
    public  boolean isWriteTimeExpired(Context context) {
        // Same rule, using the write timestamp that AccountFileStore records after each storage
        // request.
        lastPermissionTime = PreferenceUtils.getPermissionsWriteTime(context);
        currentMinutes = getCurrentMinutes();
        long twoDaysInMinutes  = 48*60;
        long elapsedMinutes  = (currentMinutes - lastPermissionTime);
        boolean expired = elapsedMinutes >= twoDaysInMinutes;
        if(expired){
            Log.e("====isWriteThanOneHours", "true" + elapsedMinutes);
        } else {
            Log.e("====isWriteThanOneHours", "false" + elapsedMinutes);
        }
        return expired;
    }



    public void saveRequestTime(Context context) {
        long minuteCountLong = System.currentTimeMillis() / 1000 / 60;
        String  minuteCountString = String.valueOf(minuteCountLong);
        // Stored as an int, the same minute unit that isReadTimeExpired compares against.
        PreferenceUtils.setPermissionsTime(context,Integer.parseInt(minuteCountString));
    }
}

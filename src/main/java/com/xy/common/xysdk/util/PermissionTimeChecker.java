package com.xy.common.xysdk.util;

import android.content.Context;
import android.util.Log;

/**
 * @Class: PermissionTimeChecker.java
 * @Description: 权限时间检测工具类
 */

public  class PermissionTimeChecker {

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
        long minuteCountLong = System.currentTimeMillis() / 1000 / 60;
        String  minuteCountString = String.valueOf(minuteCountLong);
        return Integer.parseInt(minuteCountString);
    }

    /***检测是否超过48小时*/
    public  boolean isReadTimeExpired(Context context) {
        lastPermissionTime = PreferenceUtils.getPermissionsTime(context);
        currentMinutes = getCurrentMinutes();
        long TwoDay  = 48*60;
        long isThanOneHours  = (currentMinutes - lastPermissionTime);
        boolean isResult = isThanOneHours >= TwoDay;
        if(isResult){
            Log.e("====isThanOneHours", "true" + isThanOneHours);
        } else {
            Log.e("====isThanOneHours", "false" + isThanOneHours);
        }
        return isResult;
    }

    /**
     * 检测是不是超过给定的时间 false = 没超过,true超过
     */
    public  boolean isWriteTimeExpired(Context context) {
        lastPermissionTime = PreferenceUtils.getPermissionsWriteTime(context);
        currentMinutes = getCurrentMinutes();
        long TwoDay  = 48*60;
        long isThanOneHours  = (currentMinutes - lastPermissionTime);
        boolean isResult = isThanOneHours >= TwoDay;
        if(isResult){
            Log.e("====isWriteThanOneHours", "true" + isThanOneHours);
        } else {
            Log.e("====isWriteThanOneHours", "false" + isThanOneHours);
        }
        return isResult;
    }



    public void saveRequestTime(Context context) {
        long minuteCountLong = System.currentTimeMillis() / 1000 / 60;
        String  minuteCountString = String.valueOf(minuteCountLong);
        PreferenceUtils.setPermissionsTime(context,Integer.parseInt(minuteCountString));
    }
}

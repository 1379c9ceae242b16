/*
 * Gives games a single entry point for in-app purchase requests. getInstance returns one shared
 * Iap, and each request method wraps the caller's callback through TraceUtils.wrapWithTrace with
 * the method's name, then hands the work to IapClient on the AppExecutors background IO executor.
 * Each request method returns right after queuing, so results reach the game only through the
 * wrapped callback. Each public method and each queued Runnable first lets PatchProxy.proxy claim
 * the call and returns early when it does.
 */
package com.xiaomi.ecosys.iap;

import android.app.Activity;

import com.xiaomi.ecosys.base.thread.AppExecutors;
import com.xiaomi.ecosys.iap.callback.CreatePurchaseCallback;
import com.xiaomi.ecosys.iap.callback.EnvironmentStatusCallback;
import com.xiaomi.ecosys.iap.callback.FinishPurchaseCallback;
import com.xiaomi.ecosys.iap.callback.QueryProductsCallback;
import com.xiaomi.ecosys.iap.callback.QueryPurchasesCallback;
import com.xiaomi.ecosys.iap.parameter.FinishPurchaseParameter;
import com.xiaomi.ecosys.iap.parameter.PurchaseParameter;
import com.xiaomi.ecosys.iap.parameter.QueryProductsParameter;
import com.xiaomi.ecosys.iap.parameter.QueryPurchasesParameter;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 内购SDK模块的入口
 */
public class Iap {
    /**
     * Passed to PatchProxy.proxy by Iap's own static and instance methods; the anonymous Runnables
     * and SingletonHolder each declare a separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private Iap(){}

    public static Iap getInstance(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12, new Class[0], Iap.class);
        if (patchProxyResult.isSupported) {
            return (Iap) patchProxyResult.result;
        }
        // SingletonHolder is initialised on first access to INSTANCE, so the Iap is created lazily
        // and, under JVM class-initialisation rules, once even with concurrent callers.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 查询设备环境接口，在后台线程中执行。
     * @param activity 游戏的Activity
     * @param callback 回调接口，用于返回查询结果
     */
    public void queryEnvironmentStatus(Activity activity, EnvironmentStatusCallback callback){
        // A supported result ends the call here: no wrapper is built and nothing is queued, so
        // this class never passes the callback on.
        if (PatchProxy.proxy(new Object[]{activity,callback},this,changeQuickRedirect,false,13,new Class[]{Activity.class,EnvironmentStatusCallback.class},Void.TYPE).isSupported) {
            return;
        }
        // Wrapping happens on the calling thread before queuing, and the wrapper, not the original
        // callback, is what IapClient receives; the string labels this call.
        final EnvironmentStatusCallback wrappedCallback = TraceUtils.wrapWithTrace(callback, "queryEnvironmentStatus");
        // The Runnable captures this call's activity and wrapped callback, so both stay referenced
        // until the task runs.
        AppExecutors.getInstance().backgroundIO().execute(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // The queued task has its own hook check, so the work can be claimed apart from
                // the outer method, which has already returned.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IapClient.getInstance().queryEnvironmentStatus(activity,wrappedCallback);
            }
        });
    }

    /**
     *  查询商品信息接口，在后台线程中执行。
     * @param activity 游戏的Activity
     * @param param 商品查询信息
     * @param callback 回调接口，用于返回查询结果
     */
    public void queryProducts(Activity activity, QueryProductsParameter param,QueryProductsCallback callback){
        if (PatchProxy.proxy(new Object[]{activity,param,callback},this,changeQuickRedirect,false,14,new Class[]{Activity.class,QueryProductsParameter.class,QueryProductsCallback.class},Void.TYPE).isSupported) {
            return;
        }
        // Same steps as queryEnvironmentStatus, with param also captured for the background task.
        final QueryProductsCallback wrappedCallback = TraceUtils.wrapWithTrace(callback, "queryProducts");
        AppExecutors.getInstance().backgroundIO().execute(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IapClient.getInstance().queryProducts(activity,param,wrappedCallback);
            }
        });
    }

    /**
     *   创建内购订单接口，在后台线程中执行。
     * @param activity 游戏的Activity
     * @param param 内购参数设置
     * @param callback 回调接口，用于返回结果
     */
    public void createPurchase(Activity activity,PurchaseParameter param,CreatePurchaseCallback callback){
        if (PatchProxy.proxy(new Object[]{activity,param,callback},this,changeQuickRedirect,false,15,new Class[]{Activity.class,PurchaseParameter.class,CreatePurchaseCallback.class},Void.TYPE).isSupported) {
            return;
        }
        final CreatePurchaseCallback wrappedCallback = TraceUtils.wrapWithTrace(callback, "createPurchase");
        AppExecutors.getInstance().backgroundIO().execute(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IapClient.getInstance().createPurchase(activity,param,wrappedCallback);
            }
        });
    }

    /**
     *  查询订单信息接口，在后台线程中执行。
     * @param activity 游戏的Activity
     * @param param 订单查询信息
     * @param callback 回调接口，用于返回查询结果
     */
    public void queryPurchases(Activity activity,QueryPurchasesParameter param,QueryPurchasesCallback callback){
        // queryPurchases and finishPurchase follow the same steps; only the parameter type,
        // callback type, label and IapClient method change.
        if (PatchProxy.proxy(new Object[]{activity,param,callback},this,changeQuickRedirect,false,17,new Class[]{Activity.class,QueryPurchasesParameter.class,QueryPurchasesCallback.class},Void.TYPE).isSupported) {
            return;
        }
        final QueryPurchasesCallback wrappedCallback = TraceUtils.wrapWithTrace(callback, "queryPurchases");
        AppExecutors.getInstance().backgroundIO().execute(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IapClient.getInstance().queryPurchases(activity,param,wrappedCallback);
            }
        });
    }

    /**
     *  完成订单接口，在后台线程中执行。
     * @param activity 游戏的Activity
     * @param param 订单信息
     * @param callback 回调接口，用于返回结果
     */
    public void finishPurchase(Activity activity,FinishPurchaseParameter param,FinishPurchaseCallback callback){
        if (PatchProxy.proxy(new Object[]{activity,param,callback},this,changeQuickRedirect,false,18,new Class[]{Activity.class,FinishPurchaseParameter.class,FinishPurchaseCallback.class},Void.TYPE).isSupported) {
            return;
        }
        final FinishPurchaseCallback wrappedCallback = TraceUtils.wrapWithTrace(callback, "finishPurchase");
        AppExecutors.getInstance().backgroundIO().execute(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IapClient.getInstance().finishPurchase(activity,param,wrappedCallback);
            }
        });
    }

    /**
     *   按价格创建内购订单接口，在后台线程中执行。
     * @param activity 游戏的Activity
     * @param param 内购参数设置
     * @param callback 回调接口，用于返回结果
     */
    public void createPricePurchase(Activity activity,PurchaseParameter param,CreatePurchaseCallback callback){
        if (PatchProxy.proxy(new Object[]{activity,param,callback},this,changeQuickRedirect,false,16,new Class[]{Activity.class,PurchaseParameter.class,CreatePurchaseCallback.class},Void.TYPE).isSupported) {
            return;
        }

        // Shares PurchaseParameter and CreatePurchaseCallback with createPurchase; the trace label
        // and the IapClient method are what differ.
        final CreatePurchaseCallback wrappedCallback = TraceUtils.wrapWithTrace(callback, "createPricePurchase");
        AppExecutors.getInstance().backgroundIO().execute(new Runnable(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Routed to createPricePurchase on IapClient, not to createPurchase.
                IapClient.getInstance().createPricePurchase(activity,param,wrappedCallback);
            }
        });
    }

    /**
     * Holder for the shared Iap; its INSTANCE is built when this class is first initialised, which
     * getInstance triggers.
     */
    public static class SingletonHolder{
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final Iap INSTANCE = new Iap();
    }
}

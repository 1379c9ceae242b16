/*
 * Runs in-app-purchase requests against the remote ISDKForIap service and maps each reply onto a
 * callback. Most entry points follow one path: re-run IapClient.onSdkInit, stop with -13001 if the
 * SDK is still not initialized, serialize the parameter and add an upload index, call the service
 * obtained from IapConnection, and parse the reply with ResultForSDK.toObj. Each parsed result
 * goes to IapClient.applySdkResult. Code 0 then leads to onSuccess with the Gson-decoded data, and
 * any other code is passed to onFail. A missing parse result or an exception gives -10003, and
 * PaymentTracker records numbered events along the way.
 */
package com.xiaomi.ecosys.iap;

import android.app.Activity;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.statistics.OneTrackNumBean;
import com.xiaomi.ecosys.iap.callback.CreatePurchaseCallback;
import com.xiaomi.ecosys.iap.callback.EnvironmentStatusCallback;
import com.xiaomi.ecosys.iap.callback.FinishPurchaseCallback;
import com.xiaomi.ecosys.iap.callback.QueryProductsCallback;
import com.xiaomi.ecosys.iap.callback.QueryPurchasesCallback;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.ecosys.iap.entry.PurchaseData;
import com.xiaomi.ecosys.iap.entry.ResultForSDK;
import com.xiaomi.ecosys.iap.parameter.FinishPurchaseParameter;
import com.xiaomi.ecosys.iap.parameter.PurchaseParameter;
import com.xiaomi.ecosys.iap.parameter.QueryProductsParameter;
import com.xiaomi.ecosys.iap.parameter.QueryPurchasesParameter;
import com.xiaomi.ecosys.iap.result.QueryProductResult;
import com.xiaomi.ecosys.iap.result.QueryPurchaseResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

public class IapUtils {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = Logger.DEF_TAG + "_SDKIAPUtils";
    /**
     * One Gson instance is shared by all methods; Gson instances are thread-safe, so concurrent
     * calls can reuse it.
     */
    private static final Gson gson = new Gson();

    // Adds the "uploadIndex" entry for the given key to the parameter JSON, if one is known.
    private static String attachUploadIndex(String key, String paramJson) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, paramJson}, null, changeQuickRedirect, true, 94, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The key identifies the request and selects its track id. When none is found, the
        // parameter JSON goes out unchanged.
        String trackId = TraceUtils.getTrackId(key);
        if (trackId != null) {
            try {
                JSONObject jsonObject = new JSONObject(paramJson);
                // put replaces any existing uploadIndex. For example, {"a":1} with track id "t1"
                // becomes an object holding both a=1 and uploadIndex="t1".
                jsonObject.put("uploadIndex", trackId);
                return jsonObject.toString();
            } catch (Exception e) {
                // Input that is not a JSON object makes the JSONObject constructor throw, and the
                // original string is sent as is.
                return paramJson;
            }
        } else {
            return paramJson;
        }
    }

    /**
     * Completes a purchase through the service's finishPurchase and reports only success or a
     * failure code, with no result data.
     */
    public static void finishPurchase2(Activity activity, String key, FinishPurchaseParameter finishPurchaseParameter, FinishPurchaseCallback finishPurchaseCallback) {
        if (PatchProxy.proxy(new Object[]{activity, key, finishPurchaseParameter, finishPurchaseCallback}, null, changeQuickRedirect, true, 92, new Class[]{Activity.class, String.class, FinishPurchaseParameter.class, FinishPurchaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Initialization is retried on every call with the client's current app info, so a
            // later call can succeed after an earlier one was refused.
            IapClient.getInstance().onSdkInit(IapClient.getInstance().getAppInfo());
            if (!IapClient.getInstance().isSdkInitialized()) {
                Logger.i(logTag, key + " The application is not authorized");
                // Returns before any remote call, so an unauthorized app never reaches the
                // service.
                finishPurchaseCallback.onFail(-13001);
                return;
            }
            String paramJson = attachUploadIndex(key, finishPurchaseParameter.toJson());
            Logger.d(logTag, key + " parameter:" + paramJson);
            ISDKForIap acquire = (ISDKForIap) IapConnection.getInstance().acquire(true);
            String json = acquire.finishPurchase(IapClient.getInstance().getAppInfo().toJson(), paramJson);
            Logger.d(logTag, key + " result:" + json);
            ResultForSDK fromJson = ResultForSDK.toObj(json);
            if (fromJson == null) {
                if (finishPurchaseCallback != null) {
                    finishPurchaseCallback.onFail(-10003);
                }
            } else {
                // Runs before the code is checked, so the client sees every parsed reply,
                // including failures.
                IapClient.getInstance().applySdkResult(fromJson);
                if (fromJson.getCode() == 0) {
                    if (finishPurchaseCallback != null) {
                        finishPurchaseCallback.onSuccess("success");
                    }
                } else if (finishPurchaseCallback != null) {
                    finishPurchaseCallback.onFail(fromJson.getCode());
                }
            }
        } catch (Exception e) {
            // Any failure, including a remote error from acquiring or calling the service, lands
            // here and is tracked as event 40031 with its stack trace.
            String stackTraceString = Log.getStackTraceString(e);
            Logger.e(logTag, key + " error:" + stackTraceString);
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40031).exStack(stackTraceString));
            if (finishPurchaseCallback != null) {
                finishPurchaseCallback.onFail(-10003);
            }
        }
    }

    /**
     * Creates a price-based purchase, accepting only consumable products. It differs from
     * createPurchase2 in its product-type check, purchase type 1 and event numbers.
     */
    public static void createPricePurchase2(Activity activity, String key, PurchaseParameter purchaseParameter, CreatePurchaseCallback createPurchaseCallback) {
        if (PatchProxy.proxy(new Object[]{activity, key, purchaseParameter, createPurchaseCallback}, null, changeQuickRedirect, true, 90, new Class[]{Activity.class, String.class, PurchaseParameter.class, CreatePurchaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ProductType productType = purchaseParameter.getProductType();
            // Product type is checked case by case: null is filled in as CONSUMABLE, CONSUMABLE
            // passes unchanged, and any other type fails with -10004 before anything is tracked.
            if (productType != null && productType != ProductType.CONSUMABLE) {
                Logger.i(logTag, key + "  createPricePurchase only support consumable product");
                createPurchaseCallback.onFail(-10004);
                return;
            } else if (productType == null) {
                purchaseParameter.setProductType(ProductType.CONSUMABLE);
            }
            // Event 152 is tracked before the authorization check, so refused attempts are counted
            // too.
            PaymentTracker.getInstance().track(152);
            purchaseParameter.setPurchaseType(1);
            IapClient.getInstance().onSdkInit(IapClient.getInstance().getAppInfo());
            if (!IapClient.getInstance().isSdkInitialized()) {
                Logger.i(logTag, key + " The application is not authorized");
                createPurchaseCallback.onFail(-13001);
                return;
            }
            String paramJson = attachUploadIndex(key, purchaseParameter.toJson());
            Logger.d(logTag, key + " parameter:" + paramJson);
            String json = null;
            // A failure here is only reported. The method then parses json as null instead of
            // jumping to the outer catch.
            try {
                // 40044 marks this price purchase, where createPurchase2 uses 40045; 3079 is
                // tracked by both just before the service is acquired.
                PaymentTracker.getInstance().track(40044);
                PaymentTracker.getInstance().track(3079);
                ISDKForIap acquireWithReport = (ISDKForIap) IapConnection.getInstance().acquireWithReport();
                json = acquireWithReport.createPricePurchase(IapClient.getInstance().getAppInfo().toJson(), paramJson);
            } catch (Exception e) {
                reportException(e);
            }
            Logger.d(logTag, key + " result:" + json);
            ResultForSDK fromJson = ResultForSDK.toObj(json);
            if (fromJson == null) {
                Logger.d(logTag, key + " parse error:resultForSDK==null");
                // With no parsed reply there is no pay type to report, so event 154 goes out with
                // an empty one.
                reportPayType("");
                if (createPurchaseCallback != null) {
                    createPurchaseCallback.onFail(-10003);
                }
            } else {
                IapClient.getInstance().applySdkResult(fromJson);
                if (fromJson.getCode() == 0) {
                    // The decoded PurchaseData is passed to onSuccess even if Gson yields null,
                    // unlike the query methods, which fail with -10003 in that case.
                    PurchaseData purchaseData = gson.fromJson(fromJson.getData(), PurchaseData.class);
                    Logger.d(logTag, key + " result:" + purchaseData);
                    // Event 3091 records a successful purchase together with the pay type the
                    // service returned.
                    PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(3091).payType(fromJson.getPayType()));
                    if (createPurchaseCallback != null) {
                        createPurchaseCallback.onSuccess(purchaseData);
                    }
                } else {
                    // A non-zero code still carries the service's pay type into event 154.
                    reportPayType(fromJson.getPayType());
                    if (createPurchaseCallback != null) {
                        createPurchaseCallback.onFail(fromJson.getCode());
                    }
                }
            }
        } catch (Exception e2) {
            String stackTraceString = Log.getStackTraceString(e2);
            Logger.e(logTag, key + " error:" + stackTraceString);
            // This path reports both the exception category and event 40023 with the stack.
            reportException(e2);
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40023).exStack(stackTraceString));
            reportPayType("");
            if (createPurchaseCallback != null) {
                createPurchaseCallback.onFail(-10003);
            }
        }
    }

    /**
     * Fetches product details, and fails with -10003 when the reply's data does not decode into a
     * QueryProductResult.
     */
    static void queryProducts2(Activity activity, String key, QueryProductsParameter queryProductsParameter, QueryProductsCallback queryProductsCallback) {
        if (PatchProxy.proxy(new Object[]{activity, key, queryProductsParameter, queryProductsCallback}, null, changeQuickRedirect, true, 88, new Class[]{Activity.class, String.class, QueryProductsParameter.class, QueryProductsCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IapClient.getInstance().onSdkInit(IapClient.getInstance().getAppInfo());
            if (!IapClient.getInstance().isSdkInitialized()) {
                Logger.i(logTag, "The application is not authorized");
                queryProductsCallback.onFail(-13001);
                return;
            }
            String paramJson = attachUploadIndex(key, queryProductsParameter.toJson());
            Logger.d(logTag, key + " parameter:" + paramJson);
            ISDKForIap acquire = (ISDKForIap) IapConnection.getInstance().acquire(true);
            String json = acquire.queryProducts(IapClient.getInstance().getAppInfo().toJson(), paramJson);
            Logger.d(logTag, key + " result:" + json);
            ResultForSDK fromJson = ResultForSDK.toObj(json);
            if (fromJson == null) {
                Logger.d(logTag, key + " parse error:resultForSDK==null");
                // This method calls its callback without a null check, so the caller must pass a
                // non-null callback.
                queryProductsCallback.onFail(-10003);
            } else {
                IapClient.getInstance().applySdkResult(fromJson);
                if (fromJson.getCode() == 0) {
                    QueryProductResult queryProductResult = gson.fromJson(fromJson.getData(), QueryProductResult.class);
                    if (queryProductResult == null) {
                        Logger.e(logTag, key + " error:data is null");
                        queryProductsCallback.onFail(-10003);
                    } else {
                        Logger.d(logTag, key + " success");
                        queryProductsCallback.onSuccess(queryProductResult);
                    }
                } else {
                    // The service's own failure code is logged and passed through unchanged.
                    Logger.d(logTag, key + " failure:" + fromJson.getCode());
                    queryProductsCallback.onFail(fromJson.getCode());
                }
            }
        } catch (Exception e) {
            String stackTraceString = Log.getStackTraceString(e);
            Logger.e(logTag, key + " error:" + stackTraceString);
            // Event 40015 with the stack identifies a failed product query.
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40015).exStack(stackTraceString));
            queryProductsCallback.onFail(-10003);
        }
    }

    /**
     * Fetches the app's purchases and decodes the reply data into a QueryPurchaseResult. A null
     * decode becomes -10003.
     */
    public static void queryPurchases2(Activity activity, String key, QueryPurchasesParameter queryPurchasesParameter, QueryPurchasesCallback queryPurchasesCallback) {
        if (PatchProxy.proxy(new Object[]{activity, key, queryPurchasesParameter, queryPurchasesCallback}, null, changeQuickRedirect, true, 91, new Class[]{Activity.class, String.class, QueryPurchasesParameter.class, QueryPurchasesCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IapClient.getInstance().onSdkInit(IapClient.getInstance().getAppInfo());
            if (!IapClient.getInstance().isSdkInitialized()) {
                Logger.i(logTag, key + " The application is not authorized");
                queryPurchasesCallback.onFail(-13001);
                return;
            }
            String paramJson = attachUploadIndex(key, queryPurchasesParameter.toJson());
            Logger.d(logTag, key + " parameter:" + paramJson);
            // The remote call happens inline, so a binder failure goes straight to the catch block
            // and is tracked as 40027.
            String json2 = ((ISDKForIap) IapConnection.getInstance().acquire(true)).queryPurchases(IapClient.getInstance().getAppInfo().toJson(), paramJson);
            Logger.d(logTag, key + " result:" + json2);
            ResultForSDK fromJson = ResultForSDK.toObj(json2);
            if (fromJson == null) {
                if (queryPurchasesCallback != null) {
                    queryPurchasesCallback.onFail(-10003);
                }
            } else {
                IapClient.getInstance().applySdkResult(fromJson);
                if (fromJson.getCode() == 0) {
                    QueryPurchaseResult queryPurchaseResult = gson.fromJson(fromJson.getData(), QueryPurchaseResult.class);
                    if (queryPurchaseResult == null) {
                        if (queryPurchasesCallback != null) {
                            queryPurchasesCallback.onFail(-10003);
                        }
                    } else if (queryPurchasesCallback != null) {
                        queryPurchasesCallback.onSuccess(queryPurchaseResult);
                    }
                } else if (queryPurchasesCallback != null) {
                    queryPurchasesCallback.onFail(fromJson.getCode());
                }
            }
        } catch (Exception e) {
            String stackTraceString = Log.getStackTraceString(e);
            Logger.e(logTag, key + " error:" + stackTraceString);
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40027).exStack(stackTraceString));
            if (queryPurchasesCallback != null) {
                queryPurchasesCallback.onFail(-10003);
            }
        }
    }

    /**
     * Checks the environment without the initialization check or upload index used by the other
     * calls. It sends an empty parameter string with the app info.
     */
    static void queryEnvironmentStatus2(EnvironmentStatusCallback environmentStatusCallback) {
        if (PatchProxy.proxy(new Object[]{environmentStatusCallback}, null, changeQuickRedirect, true, 87, new Class[]{EnvironmentStatusCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ISDKForIap acquire = (ISDKForIap) IapConnection.getInstance().acquire(true);
            String json2 = acquire.queryEnvironmentStatus(IapClient.getInstance().getAppInfo().toJson(), "");
            Logger.d(logTag, "queryEnvironmentStatus result:" + json2);
            ResultForSDK fromJson = ResultForSDK.toObj(json2);
            if (fromJson == null) {
                Logger.d(logTag, "queryEnvironmentStatus parse error:resultForSDK==null");
                if (environmentStatusCallback != null) {
                    environmentStatusCallback.onFail(-10003);
                }
            } else {
                IapClient.getInstance().applySdkResult(fromJson);
                if (fromJson.getCode() == 0) {
                    Logger.d(logTag, "queryEnvironmentStatus success");
                    if (environmentStatusCallback != null) {
                        environmentStatusCallback.onSuccess("success");
                    }
                } else {
                    // The service message is logged alongside the code, but only the code reaches
                    // the callback.
                    Logger.d(logTag, "queryEnvironmentStatus failure:" + fromJson.getCode() + ",msg=" + fromJson.getMsg());
                    if (environmentStatusCallback != null) {
                        environmentStatusCallback.onFail(fromJson.getCode());
                    }
                }
            }
        } catch (Exception e) {
            String stackTraceString = Log.getStackTraceString(e);
            Logger.e(logTag, "queryEnvironmentStatus error:" + stackTraceString);
            // Event 40011 with the stack identifies a failed environment check.
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40011).exStack(stackTraceString));
            if (environmentStatusCallback != null) {
                environmentStatusCallback.onFail(-10003);
            }
        }
    }

    // Tracks a failed service call, distinguishing a dead binder, other remote errors and anything else.
    private static void reportException(Exception exc) {
        if (PatchProxy.proxy(new Object[]{exc}, null, changeQuickRedirect, true, 93, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        // DeadObjectException extends RemoteException, so it has to be tested first or it would be
        // counted as 2302.
        if (exc instanceof DeadObjectException) {
            PaymentTracker.getInstance().track(2301);
        } else if (exc instanceof RemoteException) {
            PaymentTracker.getInstance().track(2302);
        } else {
            // Only the generic case carries a stack trace, sent with event 2303.
            PaymentTracker.getInstance().trackWithStack(2303, Logger.getStackTraceString(exc));
        }
    }

    /**
     * Tracks event 154 with the given pay type. Callers pass an empty string when no reply was
     * parsed.
     */
    private static void reportPayType(String payType) {
        if (PatchProxy.proxy(new Object[]{payType}, null, changeQuickRedirect, true, 95, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(154).payType(payType));
    }

    /**
     * Creates a standard purchase: purchase type 0, no product-type restriction, event 40045
     * before the call and 40019 on an outer failure.
     */
    public static void createPurchase2(Activity activity, String key, PurchaseParameter purchaseParameter, CreatePurchaseCallback createPurchaseCallback) {
        if (PatchProxy.proxy(new Object[]{activity, key, purchaseParameter, createPurchaseCallback}, null, changeQuickRedirect, true, 89, new Class[]{Activity.class, String.class, PurchaseParameter.class, CreatePurchaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            PaymentTracker.getInstance().track(152);
            // Set before initialization, so the value is already in the serialized parameter that
            // attachUploadIndex receives.
            purchaseParameter.setPurchaseType(0);
            IapClient.getInstance().onSdkInit(IapClient.getInstance().getAppInfo());
            if (!IapClient.getInstance().isSdkInitialized()) {
                Logger.i(logTag, key + " The application is not authorized");
                createPurchaseCallback.onFail(-13001);
                return;
            }
            String paramJson = attachUploadIndex(key, purchaseParameter.toJson());
            Logger.d(logTag, key + " parameter:" + paramJson);
            String json = null;
            try {
                PaymentTracker.getInstance().track(40045);
                PaymentTracker.getInstance().track(3079);
                ISDKForIap acquireWithReport = (ISDKForIap) IapConnection.getInstance().acquireWithReport();
                json = acquireWithReport.createPurchase(IapClient.getInstance().getAppInfo().toJson(), paramJson);
            } catch (Exception e) {
                // Only failures while acquiring or calling the service are categorized here. The
                // outer catch below tracks 40019 without calling reportException.
                reportException(e);
            }
            Logger.d(logTag, key + " result:" + json);
            ResultForSDK fromJson = ResultForSDK.toObj(json);
            if (fromJson == null) {
                Logger.d(logTag, key + " parse error:resultForSDK==null");
                reportPayType("");
                if (createPurchaseCallback != null) {
                    createPurchaseCallback.onFail(-10003);
                }
            } else {
                IapClient.getInstance().applySdkResult(fromJson);
                if (fromJson.getCode() == 0) {
                    PurchaseData purchaseData = gson.fromJson(fromJson.getData(), PurchaseData.class);
                    Logger.d(logTag, key + " result:" + purchaseData);
                    PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(3091).payType(fromJson.getPayType()));
                    if (createPurchaseCallback != null) {
                        createPurchaseCallback.onSuccess(purchaseData);
                    }
                } else {
                    reportPayType(fromJson.getPayType());
                    if (createPurchaseCallback != null) {
                        createPurchaseCallback.onFail(fromJson.getCode());
                    }
                }
            }
        } catch (Exception e2) {
            String stackTraceString = Log.getStackTraceString(e2);
            Logger.e(logTag, key + " error:" + stackTraceString);
            PaymentTracker.getInstance().trackBean(new OneTrackNumBean().num(40019).exStack(stackTraceString));
            // As with a missing reply, the failure is also tracked as 154 with an empty pay type.
            reportPayType("");
            if (createPurchaseCallback != null) {
                createPurchaseCallback.onFail(-10003);
            }
        }
    }
}

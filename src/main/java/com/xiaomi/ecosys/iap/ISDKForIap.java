/*
 * Defines the Binder contract between a game process and an in-app purchase service. Two calls
 * register or remove an IServiceCallback for a game key, and seven calls each send a game key plus
 * one parameter string and get one string back. Stub is the receiving side: onTransact unpacks
 * each numbered transaction, calls the matching abstract method and writes the result.
 * Stub.asInterface gives callers either the local Stub itself or a RemoteProxy, which packs the
 * same arguments in the same order and blocks on binder.transact. Both sides depend on the shared
 * DESCRIPTOR and transaction codes, and each method first lets PatchProxy.proxy supply the result.
 */
package com.xiaomi.ecosys.iap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.ecosys.base.IServiceCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public interface ISDKForIap extends IInterface {
    /**
     * Interface token written at the head of every proxy request and checked by onTransact; it is
     * also the key Stub registers itself under, so both sides must use the identical string.
     */
    String DESCRIPTOR = "com.xiaomi.ecosys.iap.ISDKForIap";
    /**
     * The callback is sent as its binder, and the receiving side turns that binder back into an
     * IServiceCallback before calling the implementation.
     */
    public abstract void registCallback(String gameKey, IServiceCallback cb)
            throws RemoteException;

    public abstract void unregistCallBack(String gameKey, IServiceCallback cb)
            throws RemoteException;

    /**
     * This and the six other String methods share one shape: a game key and one parameter string
     * go out, one string comes back; this code treats both strings as opaque and neither checks
     * nor parses them.
     */
    public abstract String queryEnvironmentStatus(String gameKey,String param)
            throws RemoteException;

    public abstract String queryProducts(String gameKey,String param)
            throws RemoteException;

    public abstract String createPurchase(String gameKey,String param)
            throws RemoteException;

    public abstract String createPricePurchase(String gameKey,String param)
            throws RemoteException;

    public abstract String queryPurchases(String gameKey,String param)
            throws RemoteException;

    public abstract String finishPurchase(String gameKey,String param)
            throws RemoteException;

    public abstract String openAppForReport(String gameKey,String param)
            throws RemoteException;

    public static abstract class Stub extends Binder implements ISDKForIap {
        /**
         * Wire codes shared by RemoteProxy and onTransact; openAppForReport takes 1, so the
         * numbering does not follow declaration order, and changing a value on only one side
         * routes the call to another method or to the default branch.
         */
        static final int TRANSACTION_openAppForReport = 1;
        static final int TRANSACTION_registCallback = 2;
        static final int TRANSACTION_unregistCallBack = 3;
        static final int TRANSACTION_queryEnvironmentStatus = 4;
        static final int TRANSACTION_queryProducts = 5;
        static final int TRANSACTION_createPurchase = 6;
        static final int TRANSACTION_createPricePurchase = 7;
        static final int TRANSACTION_queryPurchases = 8;
        static final int TRANSACTION_finishPurchase = 9;
        /**
         * Passed to every PatchProxy.proxy call made by Stub's own methods; a guarded method runs
         * its own body only when the returned result is not marked supported.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public Stub() {
            // Registers this object under DESCRIPTOR, which lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder whose local interface for DESCRIPTOR is an ISDKForIap
         * is returned as that object, so calls skip parceling; any other binder is wrapped in a
         * new RemoteProxy.
         */
        public static ISDKForIap asInterface(IBinder object) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect,
                    true, 1, new Class[]{IBinder.class}, ISDKForIap.class);
            // A supported PatchProxy result replaces the whole lookup, and its value is cast to
            // ISDKForIap as is.
            if (patchProxyResult.isSupported) {
                return (ISDKForIap) patchProxyResult.result;
            } else if (object == null) {
                return null;
            } else {
                IInterface anInterface = object.queryLocalInterface(DESCRIPTOR);
                // The instanceof test also turns away a local interface registered under the same
                // descriptor by a class that does not implement ISDKForIap.
                if (anInterface == null || !(anInterface instanceof ISDKForIap)) {
                    return new RemoteProxy(object);
                } else {
                    return (ISDKForIap) anInterface;
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so the object handed to other processes is this
            // instance.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The integers are boxed because PatchProxy takes arguments as an Object array, with
            // the primitive parameter types given separately as Integer.TYPE.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 2, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            // Only codes 1 to 16777215 must carry the interface token; the descriptor query code
            // 1598968902 lies above this range and is answered without one. enforceInterface
            // throws if the token at the front of data is not DESCRIPTOR and consumes it, so the
            // reads below start at the game key.
            if (code >= TRANSACTION_openAppForReport && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            String queryParam;
            switch (code) {
                // Answers a request for the interface name by writing DESCRIPTOR into the reply,
                // with no exception header in front.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Reads arguments in the exact order RemoteProxy wrote them: game key first, then
                // the callback binder, which is wrapped back into an IServiceCallback.
                case TRANSACTION_registCallback:
                    registCallback(data.readString(), IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    // This header is what RemoteProxy consumes with readException; if the method
                    // throws, this line is skipped and the exception leaves onTransact.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregistCallBack:
                    unregistCallBack(data.readString(), IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_queryEnvironmentStatus:
                    queryParam = queryEnvironmentStatus(data.readString(), data.readString());
                    reply.writeNoException();
                    // The result follows the no-exception header, matching the proxy's
                    // readException then readString order; a null result goes out as a null
                    // string.
                    reply.writeString(queryParam);
                    return true;
                case TRANSACTION_queryProducts:
                    queryParam = queryProducts(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryParam);
                    return true;
                case TRANSACTION_createPurchase:
                    queryParam = createPurchase(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryParam);
                    return true;
                case TRANSACTION_createPricePurchase:
                    queryParam = createPricePurchase(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryParam);
                    return true;
                case TRANSACTION_queryPurchases:
                    queryParam = queryPurchases(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryParam);
                    return true;
                case TRANSACTION_finishPurchase:
                    queryParam = finishPurchase(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryParam);
                    return true;
                // Placed last in the switch though its code is lowest; only the code value decides
                // the branch.
                case TRANSACTION_openAppForReport:
                    queryParam = openAppForReport(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryParam);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation for a service behind a binder: each method writes DESCRIPTOR
         * and its arguments into a pooled Parcel, makes a blocking call with flags 0, rethrows any
         * remote exception and reads the reply.
         */
        public static class RemoteProxy implements ISDKForIap {
            /**
             * The service binder passed to asInterface; every call is sent through it.
             */
            private IBinder binder;
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Package-private, so code outside this package gets instances only through
             * Stub.asInterface.
             */
            RemoteProxy(IBinder binder2) {
                binder = binder2;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy on hands over
                // the original service reference.
                return binder;
            }

            @Override
            public String openAppForReport(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey, queryParam}, this, changeQuickRedirect, false, 3, new Class[]{String.class, String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                // Request and reply parcels come from the pool and go back in the finally block
                // even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token must come first because onTransact checks it before reading any
                    // argument; the arguments follow in the order the stub reads them, game key
                    // then parameter.
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(gameKey);
                    obtain.writeString(queryParam);
                    // Flags 0 makes this a two-way call, so the current thread waits until the
                    // service has written the reply.
                    binder.transact(TRANSACTION_openAppForReport, obtain, obtain2, 0);
                    // Rethrows an exception the service wrote into the reply; skipping it would
                    // make readString parse the exception header as the result.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    // Neither parcel may be used after recycling, so the return value has already
                    // been read out above.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registCallback(String gameKey, IServiceCallback cb) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,cb}, this, changeQuickRedirect, false, 4, new Class[]{String.class,IServiceCallback.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    // Writes the callback's binder, or a null binder when cb is null; the stub
                    // side reads it back with readStrongBinder.
                    data.writeStrongInterface(cb);
                    binder.transact(TRANSACTION_registCallback, data, reply, 0);
                    // Only the exception header is read, because the stub writes no value after
                    // registration.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void unregistCallBack(String gameKey,IServiceCallback cb) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,cb}, this, changeQuickRedirect, false, 5, new Class[]{String.class,IServiceCallback.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeStrongInterface(cb);
                    // Same argument layout as registCallback; the transaction code alone tells the
                    // two calls apart.
                    binder.transact(TRANSACTION_unregistCallBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public String queryEnvironmentStatus(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,queryParam}, this, changeQuickRedirect, false, 6, new Class[]{String.class,String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeString(queryParam);
                    // The reply layout is the same for all seven String calls: an exception
                    // header, then one string.
                    binder.transact(TRANSACTION_queryEnvironmentStatus, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public String queryProducts(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,queryParam}, this, changeQuickRedirect, false, 7, new Class[]{String.class,String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeString(queryParam);
                    binder.transact(TRANSACTION_queryProducts, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String createPurchase(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,queryParam}, this, changeQuickRedirect, false, 8, new Class[]{String.class,String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeString(queryParam);
                    binder.transact(TRANSACTION_createPurchase, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String createPricePurchase(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,queryParam}, this, changeQuickRedirect, false, 9, new Class[]{String.class,String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeString(queryParam);
                    // Uses its own code 7, so the service tells it apart from createPurchase by
                    // code alone, since both send the same two strings.
                    binder.transact(TRANSACTION_createPricePurchase, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String queryPurchases(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,queryParam}, this, changeQuickRedirect, false, 10, new Class[]{String.class,String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeString(queryParam);
                    binder.transact(TRANSACTION_queryPurchases, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String finishPurchase(String gameKey,String queryParam) throws RemoteException {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gameKey,queryParam}, this, changeQuickRedirect, false, 11, new Class[]{String.class,String.class}, String.class);
                if (patchProxyResult.isSupported) {
                    return (String) patchProxyResult.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameKey);
                    data.writeString(queryParam);
                    // finishPurchase uses code 9, the highest number; the stub's switch must keep
                    // a case for it.
                    binder.transact(TRANSACTION_finishPurchase, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

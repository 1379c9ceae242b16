/*
 * Defines a binder contract for a game service with sixteen calls, together with the local and
 * remote sides that carry those calls between processes. A client gets an IGameService from
 * Stub.asInterface. In the same process this is the Stub itself; otherwise it is a Proxy that
 * writes the descriptor token and the arguments into a Parcel, transacts with a fixed code, and
 * reads back an exception marker and any result. On the service side, Stub.onTransact checks the
 * token, reads the arguments in the same order, calls the abstract method and writes the reply.
 * Bundle arguments use ParcelUtil's presence-flag encoding on both sides, and each method apart
 * from constructors and asBinder first asks PatchProxy.proxy whether to return its supplied result
 * instead of running its own body.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.ecosys.base.IServiceCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Every call declares RemoteException because through Proxy it crosses a process boundary. The
 * parameter order of each method fixes the order in which Proxy writes arguments and Stub reads
 * them.
 */
public interface IGameService extends IInterface {
    /**
     * attachInterface, enforceInterface, writeInterfaceToken and the descriptor reply all use it.
     * The service must use the same string, or enforceInterface rejects each incoming call.
     */
    public static final String DESCRIPTOR = "com.xiaomi.ecosys.gameservice.IGameService";

    /**
     * Sent with code 11. Two strings are written in order and one string is read back, which may
     * be null if the service returns null.
     */
    String authRealNameInfo(String first, String second) throws RemoteException;

    String bindAccount(String first, String second) throws RemoteException;

    void cancelSubscribeRemind(Bundle bundle, IResultCallback callback) throws RemoteException;

    /**
     * This is the only call returning an int. The reply carries it with writeInt and Proxy reads
     * it with readInt, so changing the type here means changing both sides.
     */
    int connectService(String first, String second) throws RemoteException;

    String init(String first, String second) throws RemoteException;

    /**
     * Takes a single string and returns nothing, yet it is still a blocking call: the caller waits
     * until the service writes the no-exception marker.
     */
    void preInit(String first) throws RemoteException;

    /**
     * The callback travels as a binder. The service receives it rebuilt through
     * IServiceCallback.Stub.asInterface from the binder read out of the parcel.
     */
    void registCallback(String first, IServiceCallback callback) throws RemoteException;

    void reportDeviceInfo(Bundle bundle, IResultCallback callback) throws RemoteException;

    String reportGameRole(String first, String second) throws RemoteException;

    /**
     * This is the only one-way call. The caller does not wait, and since the service writes
     * nothing back, anything the service throws is not delivered to the caller.
     */
    void reportGameScene(String first, String second) throws RemoteException;

    /**
     * The reply for this call, and for the other two Bundle-plus-IResultCallback calls, holds only
     * the exception marker; the methods return void.
     */
    void requestSubscribeRemind(Bundle bundle, IResultCallback callback) throws RemoteException;

    String unBindAccount(String first, String second) throws RemoteException;

    /**
     * This is the only call with three strings. They are written and read strictly in the order
     * first, second, third.
     */
    String unionLogin(String first, String second, String third) throws RemoteException;

    void unregistCallBack(String first, IServiceCallback callback) throws RemoteException;

    /**
     * Takes no arguments, so its request parcel holds only the interface token.
     */
    String userAntiInfo() throws RemoteException;

    String verifyGamePlayer(String first, String second) throws RemoteException;

    /**
     * Used by both Stub and Proxy so that a Bundle is encoded the same way on each side. An int
     * flag comes first, then the object if it is present.
     */
    class ParcelUtil {
        /**
         * Static state handed to every PatchProxy.proxy call in ParcelUtil; nothing in this code
         * assigns it.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        // Writes a presence flag followed by the parcelable, or 0 when it is null
        public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            // Two PatchProxy.proxy checks run in sequence with different numbers. The body writes
            // only when neither reports isSupported; if either does, this void method writes
            // nothing at all.
            if (!PatchProxy.proxy(new Object[]{parcel, parcelable, new Integer(flags)}, null, changeQuickRedirect, true, 82, new Class[]{Parcel.class, Parcelable.class, Integer.TYPE}, Void.TYPE).isSupported && !PatchProxy.proxy(new Object[]{parcel, parcelable, new Integer(flags)}, null, changeQuickRedirect, true, 80, new Class[]{Parcel.class, Parcelable.class, Integer.TYPE}, Void.TYPE).isSupported) {
                if (parcelable != null) {
                    parcel.writeInt(1);
                    // The caller's flags are forwarded unchanged; every caller here passes 0.
                    parcelable.writeToParcel(parcel, flags);
                    return;
                }
                // A null Bundle costs only this one int, and the reader then returns null without
                // touching a creator.
                parcel.writeInt(0);
            }
        }

        // Reads a presence flag and, if set, creates the object with the given creator
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            // A supported result is returned as is, with no type check; callers here cast it to
            // Bundle.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel, creator}, null, changeQuickRedirect, true, 81, new Class[]{Parcel.class, Parcelable.Creator.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // The second check uses the same arguments with a different number and is consulted
            // only if the first is not supported.
            PatchProxyResult fallback = PatchProxy.proxy(new Object[]{parcel, creator}, null, changeQuickRedirect, true, 79, new Class[]{Parcel.class, Parcelable.Creator.class}, Object.class);
            if (fallback.isSupported) {
                return fallback.result;
            }
            // Any nonzero flag counts as present, not just the 1 that writeParcelable writes.
            if (parcel.readInt() != 0) {
                // The creator has to match the type that was written. Here, Stub passes
                // Bundle.CREATOR for values the Proxy wrote as Bundle.
                return creator.createFromParcel(parcel);
            }
            // This is how a service method can receive a null Bundle: the Proxy was given null and
            // wrote the flag 0.
            return null;
        }
    }

    /**
     * The service-side base class. A subclass implements the sixteen calls, and onTransact turns
     * each incoming transaction into one of those calls. Because the constructor registers the
     * instance under DESCRIPTOR, asInterface in the same process hands back the object itself.
     */
    public static abstract class Stub extends Binder implements IGameService {
        /**
         * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION. Proxy passes these same
         * constants, so the service must number its calls the same way.
         */
        public static final int TRANSACTION_authRealNameInfo = 11;
        public static final int TRANSACTION_bindAccount = 7;
        public static final int TRANSACTION_cancelSubscribeRemind = 16;
        /**
         * connectService takes the lowest code. The codes follow neither the declaration order nor
         * alphabetical order, so each must be looked up rather than inferred.
         */
        public static final int TRANSACTION_connectService = 1;
        public static final int TRANSACTION_init = 5;
        public static final int TRANSACTION_preInit = 4;
        public static final int TRANSACTION_registCallback = 2;
        public static final int TRANSACTION_reportDeviceInfo = 14;
        public static final int TRANSACTION_reportGameRole = 9;
        /**
         * reportGameScene's code is the one that Proxy sends with the one-way flag.
         */
        public static final int TRANSACTION_reportGameScene = 12;
        public static final int TRANSACTION_requestSubscribeRemind = 15;
        public static final int TRANSACTION_unBindAccount = 8;
        public static final int TRANSACTION_unionLogin = 6;
        public static final int TRANSACTION_unregistCallBack = 3;
        public static final int TRANSACTION_userAntiInfo = 13;
        public static final int TRANSACTION_verifyGamePlayer = 10;
        /**
         * Static state handed to the PatchProxy.proxy calls in Stub's static and instance methods;
         * it is not assigned in this code.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns null for a null binder, the local object if the binder belongs to a Stub in this
         * process, and otherwise a new Proxy. For example, a binder received from another process
         * gets no local interface, so it is wrapped in a Proxy.
         */
        public static IGameService asInterface(IBinder binder) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{binder}, null, changeQuickRedirect, true, 61, new Class[]{IBinder.class}, IGameService.class);
            if (result.isSupported) {
                return (IGameService) result.result;
            }
            // Callers must check for null before using the result, since a null binder never
            // reaches the Proxy constructor.
            if (binder == null) {
                return null;
            }
            // Finds the object a Stub registered through attachInterface. For a binder from
            // another process this lookup yields null.
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also rejects an object registered under the same descriptor that
            // does not implement IGameService; such a binder falls through to a Proxy.
            if (queryLocalInterface != null && (queryLocalInterface instanceof IGameService)) {
                return (IGameService) queryLocalInterface;
            }
            // A new Proxy is created on every call; nothing is cached, so two calls give two
            // distinct wrappers around the same binder.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself, whereas Proxy returns the
            // remote binder it wraps.
            return this;
        }

        public Stub() {
            // This registration is what lets queryLocalInterface in asInterface find the object,
            // and it ties the binder to DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A supported result is unboxed and returned, skipping the token check and dispatch
            // below entirely.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 62, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // Only codes from 1 through 16777215 must carry the token. Code 7, for example, is
            // checked, while 1598968902 lies above the range and is answered without any check.
            if (code >= 1 && code <= 16777215) {
                // Reads the token the Proxy wrote first, leaving the parcel positioned at the
                // first argument. A parcel carrying a different descriptor raises a
                // SecurityException before any service method runs.
                data.enforceInterface(DESCRIPTOR);
            }
            // Each case reads arguments in exactly the order its Proxy method writes them. If one
            // side is reordered, every later read is shifted.
            switch (code) {
                case TRANSACTION_connectService:
                    // Java evaluates arguments left to right, so the first readString becomes the
                    // first parameter.
                    int connectService = connectService(data.readString(), data.readString());
                    // The marker must be written before the result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(connectService);
                    return true;
                case TRANSACTION_registCallback:
                    // The callback arrives as a strong binder and is wrapped before being handed
                    // to the service method.
                    registCallback(data.readString(), IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregistCallBack:
                    unregistCallBack(data.readString(), IServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_preInit:
                    preInit(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_init:
                    String init = init(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(init);
                    return true;
                case TRANSACTION_unionLogin:
                    String unionLogin = unionLogin(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(unionLogin);
                    return true;
                case TRANSACTION_bindAccount:
                    String bindAccount = bindAccount(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(bindAccount);
                    return true;
                case TRANSACTION_unBindAccount:
                    String unBindAccount = unBindAccount(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(unBindAccount);
                    return true;
                case TRANSACTION_reportGameRole:
                    String reportGameRole = reportGameRole(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(reportGameRole);
                    return true;
                case TRANSACTION_verifyGamePlayer:
                    String verifyGamePlayer = verifyGamePlayer(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(verifyGamePlayer);
                    return true;
                case TRANSACTION_authRealNameInfo:
                    String authRealNameInfo = authRealNameInfo(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(authRealNameInfo);
                    return true;
                case TRANSACTION_reportGameScene:
                    // No exception marker is written here: Proxy sends this call one-way with a
                    // null reply parcel, so nothing would read it.
                    reportGameScene(data.readString(), data.readString());
                    return true;
                case TRANSACTION_userAntiInfo:
                    String userAntiInfo = userAntiInfo();
                    reply.writeNoException();
                    reply.writeString(userAntiInfo);
                    return true;
                case TRANSACTION_reportDeviceInfo:
                    // The Bundle is read before the callback binder, matching Proxy, which calls
                    // writeParcelable before writeStrongInterface.
                    reportDeviceInfo((Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR), IResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestSubscribeRemind:
                    requestSubscribeRemind((Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR), IResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelSubscribeRemind:
                    cancelSubscribeRemind((Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR), IResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The descriptor query reply holds only DESCRIPTOR, with no exception marker and
                // no token check on the request.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any code not listed above goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client side. Each method obtains request and reply parcels, writes the token and
         * then the arguments, transacts, reads the exception marker and then any result. Both
         * parcels are recycled in finally, even when transact or readException throws.
         */
        public static class Proxy implements IGameService {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Assigned only by the constructor in this code; asBinder returns it, and every
             * transact goes through it.
             */
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int connectService(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 63, new Class[]{String.class, String.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                // Both parcels come from a pool and must be recycled exactly once, which the
                // finally block below does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, because Stub's enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    // Flags 0 make this a blocking two-way call.
                    this.remote.transact(TRANSACTION_connectService, data, reply, 0);
                    // If the service reported an exception, it is rethrown here in the caller, and
                    // readInt is never reached.
                    reply.readException();
                    // The value is read before finally recycles the reply, so returning it remains
                    // valid.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registCallback(String first, IServiceCallback callback) throws RemoteException {
                // In the void methods, a supported PatchProxy result means the transaction is
                // skipped entirely and the method just returns.
                if (!PatchProxy.proxy(new Object[]{first, callback}, this, changeQuickRedirect, false, 64, new Class[]{String.class, IServiceCallback.class}, Void.TYPE).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(first);
                        // The callback is written as a binder, which the Stub turns back into an
                        // IServiceCallback.
                        data.writeStrongInterface(callback);
                        this.remote.transact(TRANSACTION_registCallback, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public void unregistCallBack(String first, IServiceCallback callback) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{first, callback}, this, changeQuickRedirect, false, 65, new Class[]{String.class, IServiceCallback.class}, Void.TYPE).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(first);
                        data.writeStrongInterface(callback);
                        this.remote.transact(TRANSACTION_unregistCallBack, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public void preInit(String first) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{first}, this, changeQuickRedirect, false, 66, new Class[]{String.class}, Void.TYPE).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(first);
                        this.remote.transact(TRANSACTION_preInit, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public String init(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 67, new Class[]{String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    // A null string sent by the service comes back from readString as null.
                    this.remote.transact(TRANSACTION_init, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String unionLogin(String first, String second, String third) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second, third}, this, changeQuickRedirect, false, 68, new Class[]{String.class, String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // Three strings precede the transaction; the Stub reads all three before
                    // calling unionLogin.
                    this.remote.transact(TRANSACTION_unionLogin, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String bindAccount(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 69, new Class[]{String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(TRANSACTION_bindAccount, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String unBindAccount(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 70, new Class[]{String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(TRANSACTION_unBindAccount, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String reportGameRole(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 71, new Class[]{String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(TRANSACTION_reportGameRole, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String verifyGamePlayer(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 72, new Class[]{String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(TRANSACTION_verifyGamePlayer, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String authRealNameInfo(String first, String second) throws RemoteException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 73, new Class[]{String.class, String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(TRANSACTION_authRealNameInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportGameScene(String first, String second) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 74, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    // Only a request parcel is obtained, because a one-way transaction takes a
                    // null reply.
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(first);
                        data.writeString(second);
                        // one-way call: no reply parcel
                        this.remote.transact(TRANSACTION_reportGameScene, data, null, 1);
                    } finally {
                        data.recycle();
                    }
                }
            }

            @Override
            public String userAntiInfo() throws RemoteException {
                // An empty argument array and an empty class array describe a call with no
                // parameters.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds only the token, so the Stub's token check is all it reads
                    // before calling userAntiInfo.
                    this.remote.transact(TRANSACTION_userAntiInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportDeviceInfo(Bundle bundle, IResultCallback callback) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{bundle, callback}, this, changeQuickRedirect, false, 76, new Class[]{Bundle.class, IResultCallback.class}, Void.TYPE).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // A null Bundle is written as the single flag 0, and the Stub then passes
                        // null to the service method.
                        ParcelUtil.writeParcelable(data, bundle, 0);
                        // The callback is written after the Bundle; Stub reads it with
                        // readStrongBinder after readParcelable.
                        data.writeStrongInterface(callback);
                        this.remote.transact(TRANSACTION_reportDeviceInfo, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public void requestSubscribeRemind(Bundle bundle, IResultCallback callback) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{bundle, callback}, this, changeQuickRedirect, false, 77, new Class[]{Bundle.class, IResultCallback.class}, Void.TYPE).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // The encoding is the same as in reportDeviceInfo: presence flag, Bundle,
                        // then the callback binder.
                        ParcelUtil.writeParcelable(data, bundle, 0);
                        data.writeStrongInterface(callback);
                        this.remote.transact(TRANSACTION_requestSubscribeRemind, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }

            @Override
            public void cancelSubscribeRemind(Bundle bundle, IResultCallback callback) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{bundle, callback}, this, changeQuickRedirect, false, 78, new Class[]{Bundle.class, IResultCallback.class}, Void.TYPE).isSupported) {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        // The same three-part request layout again, so all three Bundle calls
                        // share one decoding path in onTransact.
                        ParcelUtil.writeParcelable(data, bundle, 0);
                        data.writeStrongInterface(callback);
                        this.remote.transact(TRANSACTION_cancelSubscribeRemind, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            }
        }
    }
}

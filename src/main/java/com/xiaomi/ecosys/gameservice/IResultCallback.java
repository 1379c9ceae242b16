/*
 * Defines a Binder callback that carries an int type and an optional Bundle between processes.
 * Stub is the receiving side: onTransact checks the interface token, reads the type and the Bundle
 * in the order Proxy writes them, and then calls onCallback. Proxy is the sending side: it writes
 * the token, the type and the Bundle through ParcelWriter and then calls transact on the remote
 * binder. asInterface decides, for a given binder, whether to return the local Stub or a new
 * Proxy. Most methods first pass their arguments to PatchProxy.proxy and return that result
 * instead when isSupported is true.
 */
package com.xiaomi.ecosys.gameservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public interface IResultCallback extends IInterface {
    /**
     * Proxy writes this token and Stub checks it. Both sides must use the same string, or
     * enforceInterface rejects the call.
     */
    String DESCRIPTOR = "com.xiaomi.ecosys.gameservice.IResultCallback";

    void onCallback(int type, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IResultCallback {
        /**
         * Proxy sends this code, and onTransact dispatches it to onCallback.
         */
        public static final int TRANSACTION_onCallback = 1;
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Object[] args = {new Integer(code), data, reply, new Integer(flags)};
            ChangeQuickRedirect changeQuickRedirect = Stub.changeQuickRedirect;
            Class[] argTypes = {Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE};
            PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, 84, argTypes, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Codes from 1 to 16777215 must begin with the DESCRIPTOR token. enforceInterface
            // throws SecurityException when the token does not match.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // For this code, the reply carries DESCRIPTOR and the call is reported as handled
            // without calling onCallback.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != TRANSACTION_onCallback) {
                // Every other code that is not onCallback goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // Read order must match Proxy.onCallback: the type int, then a presence int, then
                // the Bundle fields. A presence int of 0 delivers a null Bundle.
                int type = data.readInt();
                Parcelable.Creator creator = Bundle.CREATOR;
                // The Bundle read is offered to PatchProxy twice, under two ids, before it falls
                // back to the inline presence-int read.
                PatchProxyResult readProxy = PatchProxy.proxy(new Object[]{data, creator}, null, ParcelWriter.changeQuickRedirect, true, 88, new Class[]{Parcel.class, Parcelable.Creator.class}, Object.class);
                Object bundle;
                if (readProxy.isSupported) {
                    bundle = readProxy.result;
                } else {
                    PatchProxyResult innerProxy = PatchProxy.proxy(new Object[]{data, creator}, null, ParcelWriter.changeQuickRedirect, true, 86, new Class[]{Parcel.class, Parcelable.Creator.class}, Object.class);
                    // A leading non-zero int marks a present parcelable
                    bundle = innerProxy.isSupported ? innerProxy.result
                            : data.readInt() != 0 ? creator.createFromParcel(data) : null;
                }
                onCallback(type, (Bundle) bundle);
                return true;
            }
        }

        public Stub() {
            // Registers this Stub under DESCRIPTOR, so that queryLocalInterface in asInterface
            // returns it for callers in the same process.
            attachInterface(this, IResultCallback.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the Stub itself when the binder is local. Any other
         * binder is wrapped in a Proxy.
         */
        public static IResultCallback asInterface(IBinder obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 83, new Class[]{IBinder.class}, IResultCallback.class);
            if (proxy.isSupported) {
                return (IResultCallback) proxy.result;
            }
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(IResultCallback.DESCRIPTOR);
            // A local interface that is not an IResultCallback is also wrapped in a Proxy.
            if (localInterface == null || !(localInterface instanceof IResultCallback)) {
                return new Proxy(obj);
            }
            return (IResultCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IResultCallback {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Binder that receives the onCallback transactions. asBinder hands it back unchanged.
             */
            public IBinder remote;

            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCallback(int type, Bundle bundle) throws RemoteException {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type), bundle}, this, changeQuickRedirect, false, 85, new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                // The parcel is recycled in finally, so it is released even when transact throws
                // RemoteException.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IResultCallback.DESCRIPTOR);
                    data.writeInt(type);
                    ParcelWriter.writeParcelable(data, bundle, 0);
                    // The reply parcel is null with flags 1, so nothing is read back from the
                    // callee.
                    this.remote.transact(TRANSACTION_onCallback, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * Writes a nullable Parcelable as a presence int followed by its fields. This is the layout
     * that onTransact reads back.
     */
    class ParcelWriter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void writeParcelable(Parcel out, Parcelable parcelable, int parcelableFlags) {
            // The inline write runs only when both PatchProxy checks decline. If either check
            // handles the call, nothing is written here.
            if (!PatchProxy.proxy(new Object[]{out, parcelable, new Integer(parcelableFlags)}, null, changeQuickRedirect, true, 89, new Class[]{Parcel.class, Parcelable.class, Integer.TYPE}, Void.TYPE).isSupported && !PatchProxy.proxy(new Object[]{out, parcelable, new Integer(parcelableFlags)}, null, changeQuickRedirect, true, 87, new Class[]{Parcel.class, Parcelable.class, Integer.TYPE}, Void.TYPE).isSupported) {
                if (parcelable != null) {
                    out.writeInt(1);
                    parcelable.writeToParcel(out, parcelableFlags);
                    return;
                }
                // A null parcelable writes just 0, and the reader turns that back into a null
                // Bundle.
                out.writeInt(0);
            }
        }
    }
}

/*
 * Binder plumbing for a two-method callback interface. Stub is the receiving side: onTransact
 * unmarshals each call and dispatches it to the abstract methods. Proxy is the calling side: it
 * marshals the same arguments into a Parcel and sends them across. Both sides must agree on the
 * descriptor, the transaction codes and the argument order, which is package name, class name,
 * then an int flag followed by the Bundle when one is present. asInterface returns the local
 * object when the binder lives in this process and wraps it in a Proxy otherwise.
 */
package com.xiaomi.ecosys.base;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the game-centre service asks the SDK to open one of the
 * service's screens in the game's task.
 */
public interface IServiceCallback extends IInterface {
    String DESCRIPTOR = "com.xiaomi.ecosys.base.IServiceCallback";

    void startActivity(String packageName, String className, Bundle bundle) throws RemoteException;

    int startActivityForResult(String packageName, String className, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallback {
        /**
         * These codes are part of the wire format, so both peers must use the same values for each
         * method.
         */
        static final int TRANSACTION_startActivity = 1;
        static final int TRANSACTION_startActivityForResult = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so same-process callers skip parceling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceCallback) {
                return (IServiceCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the platform's descriptor query; answering it lets a peer
            // check which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_startActivity && code != TRANSACTION_startActivityForResult) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel's interface token does not match
            // DESCRIPTOR, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            String className = data.readString();
            // The flag mirrors Proxy.call: 0 means a null Bundle, and any other value means a
            // Bundle follows in the parcel.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if (code == TRANSACTION_startActivity) {
                startActivity(packageName, className, bundle);
                reply.writeNoException();
            } else {
                int result = startActivityForResult(packageName, className, bundle);
                // The exception header must come before the result int, matching the
                // readException-then-readInt order on the Proxy side.
                reply.writeNoException();
                reply.writeInt(result);
            }
            return true;
        }

        private static class Proxy implements IServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, String packageName, String className, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(className);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, before a
                    // caller tries to read a result.
                    reply.readException();
                    // Only the request parcel is recycled here; the reply goes back to the caller,
                    // which must recycle it, as both methods below do.
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void startActivity(String packageName, String className, Bundle bundle) throws RemoteException {
                call(TRANSACTION_startActivity, packageName, className, bundle).recycle();
            }

            @Override
            public int startActivityForResult(String packageName, String className, Bundle bundle) throws RemoteException {
                Parcel reply = call(TRANSACTION_startActivityForResult, packageName, className, bundle);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}

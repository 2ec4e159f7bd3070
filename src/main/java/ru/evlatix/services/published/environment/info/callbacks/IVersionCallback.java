/*
 * Defines a Binder callback interface that carries one version string from a sender to a receiver,
 * possibly in another process. The receiver subclasses Stub and implements onVersionResult, and
 * the sender wraps the receiver's IBinder with Stub.asInterface and calls that method. Proxy
 * writes the descriptor token and the string into a parcel and sends it one-way under code 11.
 * Stub.onTransact checks the token, reads the string in the same order and passes it on. Default
 * does nothing and has no binder.
 */
package ru.evlatix.services.published.environment.info.callbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

@Deprecated
public interface IVersionCallback extends IInterface {
    String DESCRIPTOR = "ru.evlatix.services.published.environment.info.callbacks.IVersionCallback";

    void onVersionResult(String version) throws RemoteException;

    public static class Default implements IVersionCallback {
        public void onVersionResult(String version) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements IVersionCallback {
        public static final int TRANSACTION_onVersionResult = 11;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface in asInterface find this object
            // when sender and receiver share a process.
            this.attachInterface(this, "ru.evlatix.services.published.environment.info.callbacks.IVersionCallback");
        }

        public static IVersionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("ru.evlatix.services.published.environment.info.callbacks.IVersionCallback");
                // A same-process Stub is returned as is, so calls reach the Java object directly;
                // any other binder is wrapped in a Proxy that marshals each call.
                return iin != null && iin instanceof IVersionCallback ? (IVersionCallback)iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only ordinary call codes carry the token; system codes such as the descriptor query
            // skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("ru.evlatix.services.published.environment.info.callbacks.IVersionCallback");
            }

            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("ru.evlatix.services.published.environment.info.callbacks.IVersionCallback");
                    return true;
                case TRANSACTION_onVersionResult:
                    String _arg0 = data.readString();
                    // No reply is written, since the proxy sends one-way and passes no reply
                    // parcel.
                    this.onVersionResult(_arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IVersionCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "ru.evlatix.services.published.environment.info.callbacks.IVersionCallback";
            }

            public void onVersionResult(String version) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.evlatix.services.published.environment.info.callbacks.IVersionCallback");
                    _data.writeString(version);
                    // FLAG_ONEWAY makes transact return without waiting, so the sender never
                    // learns whether onVersionResult ran or threw.
                    this.mRemote.transact(TRANSACTION_onVersionResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}

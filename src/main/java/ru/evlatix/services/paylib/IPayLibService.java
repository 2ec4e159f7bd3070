/*
 * Binder plumbing for one call: a client gets a Proxy from Stub.asInterface, whose launchPayDialog
 * writes the interface token and invoice id into a Parcel and transacts. The service subclasses
 * Stub; onTransact reads the same fields in the same order, runs its launchPayDialog and replies
 * with no exception and the boolean as an int. Both sides must agree on DESCRIPTOR and the
 * transaction code.
 */
package ru.evlatix.services.paylib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the platform's payment service: it shows the pay dialog for an invoice and
 * answers, once the dialog closes, whether the invoice was paid.
 */
public interface IPayLibService extends IInterface {
    /**
     * Written by Proxy and checked by enforceInterface; attachInterface also keys local lookup by
     * it.
     */
    String DESCRIPTOR = "ru.evlatix.services.paylib.IPayLibService";

    boolean launchPayDialog(String invoiceId) throws RemoteException;

    public abstract static class Stub extends Binder implements IPayLibService {
        /**
         * Must match on both sides; since it is at least FIRST_CALL_TRANSACTION, it goes through
         * the interface check.
         */
        public static final int TRANSACTION_launchPayDialog = 11;

        public Stub() {
            // Lets queryLocalInterface find this object, so a same-process caller skips Parcels
            // entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null; a same-process binder yields the Stub itself, otherwise a Proxy.
         */
        public static IPayLibService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IPayLibService ? (IPayLibService) iin : new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // System codes such as INTERFACE_TRANSACTION arrive without the token, so only user
            // call codes are checked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_launchPayDialog:
                    boolean _result = this.launchPayDialog(data.readString());
                    // Order matters: Proxy reads the exception marker first, then the int.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IPayLibService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean launchPayDialog(String invoiceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(invoiceId);
                    this.mRemote.transact(TRANSACTION_launchPayDialog, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

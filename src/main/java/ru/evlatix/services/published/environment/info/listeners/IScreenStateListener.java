/*
 * Defines a Binder listener interface that delivers one ScreenStateDto, which may be null, from a
 * sender to a receiver. The receiver subclasses Stub and implements onScreenStateChange, and the
 * sender gets a Proxy through Stub.asInterface. Proxy writes the descriptor token, a presence
 * marker and the DTO's fields, then sends them one-way under code 11. Stub.onTransact checks the
 * token and rebuilds the DTO through its CREATOR. _Parcel holds the null-aware write and read pair
 * that both sides share, and Default is a no-op with no binder.
 */
package ru.evlatix.services.published.environment.info.listeners;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import ru.evlatix.services.published.environment.info.dtos.ScreenStateDto;

@Deprecated
public interface IScreenStateListener extends IInterface {
    String DESCRIPTOR = "ru.evlatix.services.published.environment.info.listeners.IScreenStateListener";

    void onScreenStateChange(ScreenStateDto state) throws RemoteException;

    /**
     * Encodes a nullable parcelable as an int marker followed by its fields. Writing null stores
     * only 0, and writing a value stores 1 and then the value's own writeToParcel output. Reading
     * returns null on 0 and otherwise calls the creator, so both sides must use this same pair.
     */
    static class _Parcel {
        public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        public static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }

        }
    }

    public static class Default implements IScreenStateListener {
        public void onScreenStateChange(ScreenStateDto state) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements IScreenStateListener {
        public static final int TRANSACTION_onScreenStateChange = 11;

        public Stub() {
            // The registered descriptor must equal the string passed to queryLocalInterface, or
            // same-process callers would get a Proxy instead of this object.
            this.attachInterface(this, "ru.evlatix.services.published.environment.info.listeners.IScreenStateListener");
        }

        public static IScreenStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("ru.evlatix.services.published.environment.info.listeners.IScreenStateListener");
                return (IScreenStateListener)(iin != null && iin instanceof IScreenStateListener ? (IScreenStateListener)iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in this range must start with the token written by writeInterfaceToken, or
            // enforceInterface rejects the call.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("ru.evlatix.services.published.environment.info.listeners.IScreenStateListener");
            }

            switch(code) {
                case 1598968902:
                    reply.writeString("ru.evlatix.services.published.environment.info.listeners.IScreenStateListener");
                    return true;
                case 11:
                    // A null state sent by the proxy arrives here as null, so implementations of
                    // onScreenStateChange must accept null.
                    ScreenStateDto _arg0 = _Parcel.readTypedObject(data, ScreenStateDto.CREATOR);
                    this.onScreenStateChange(_arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IScreenStateListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "ru.evlatix.services.published.environment.info.listeners.IScreenStateListener";
            }

            public void onScreenStateChange(ScreenStateDto state) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.evlatix.services.published.environment.info.listeners.IScreenStateListener");
                    _Parcel.writeTypedObject(_data, state, 0);
                    // Flag 1 sends one-way with no reply parcel, so the call returns before the
                    // receiver runs, and a failure inside onScreenStateChange is not reported
                    // back.
                    this.mRemote.transact(11, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}

/*
 * Defines a Binder listener interface that passes one UserSettingsInfoDto, which may be null, to a
 * receiver whenever the sender calls onUserSettingsChange. The receiver extends Stub, and the
 * sender wraps the receiver's binder with Stub.asInterface, getting either that local object or a
 * Proxy. Proxy marshals the interface token, a presence marker and the DTO, and sends them one-way
 * under code 11. Stub.onTransact verifies the token, unmarshals the DTO with its CREATOR and calls
 * the implementation. _Parcel supplies the shared null-aware encoding, and Default is a no-op with
 * no binder.
 */
package ru.evlatix.services.published.environment.info.listeners;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import ru.evlatix.services.published.environment.info.dtos.UserSettingsInfoDto;

@Deprecated
public interface IUserSettingsListener extends IInterface {
    String DESCRIPTOR = "ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener";

    void onUserSettingsChange(UserSettingsInfoDto info) throws RemoteException;

    /**
     * The 0 or 1 marker written before the fields lets a null DTO cross the boundary. The read
     * side must consume the marker before calling the creator, so the write and read order must
     * match exactly.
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

    public static class Default implements IUserSettingsListener {
        public void onUserSettingsChange(UserSettingsInfoDto info) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public abstract static class Stub extends Binder implements IUserSettingsListener {
        public static final int TRANSACTION_onUserSettingsChange = 11;

        public Stub() {
            // The descriptor attached here is the key asInterface looks up, which keeps local
            // calls from going through a Proxy.
            this.attachInterface(this, "ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener");
        }

        public static IUserSettingsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener");
                // Returns null for a null binder; otherwise it returns the local implementation if
                // one is registered, or a new Proxy each time.
                return (IUserSettingsListener)(iin != null && iin instanceof IUserSettingsListener ? (IUserSettingsListener)iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token check covers only call codes in this range, so the descriptor query below
            // is answered without a token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener");
            }

            switch(code) {
                case 1598968902:
                    reply.writeString("ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener");
                    return true;
                case 11:
                    // The DTO is rebuilt from the parcel in the order the proxy wrote it; a 0
                    // marker yields null, which onUserSettingsChange then receives.
                    UserSettingsInfoDto _arg0 = _Parcel.readTypedObject(data, UserSettingsInfoDto.CREATOR);
                    this.onUserSettingsChange(_arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IUserSettingsListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener";
            }

            public void onUserSettingsChange(UserSettingsInfoDto info) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("ru.evlatix.services.published.environment.info.listeners.IUserSettingsListener");
                    _Parcel.writeTypedObject(_data, info, 0);
                    // Flag 1 makes the transaction one-way with no reply parcel, so transact
                    // returns at once, and only transport failures surface as RemoteException.
                    this.mRemote.transact(11, _data, null, 1);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
}

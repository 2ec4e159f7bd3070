/*
 * Declares a Binder IPC contract through which a client reads device type, product name and
 * product code strings, asks for a version through a callback, and registers or unregisters three
 * kinds of listeners. Stub is the server side: its constructor attaches itself under DESCRIPTOR,
 * and onTransact turns each incoming transaction code back into a call on the implementing
 * subclass. Proxy is the client side: each method writes the interface token and arguments into a
 * Parcel, sends them with the matching code, and reads the exception status and any result back in
 * the order Stub wrote them. asInterface chooses between a local Stub and a Proxy, and Default
 * supplies empty answers.
 */
package ru.evlatix.services.published.environment.info.v2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ru.evlatix.services.published.environment.info.v2.callbacks.IVersionCallback;
import ru.evlatix.services.published.environment.info.v2.listeners.IScreenStateListener;
import ru.evlatix.services.published.environment.info.v2.listeners.IUpdatesInfoListener;
import ru.evlatix.services.published.environment.info.v2.listeners.IUserSettingsListener;

public interface IPublicEnvironmentInfoService extends IInterface {
    /**
     * Sent as the interface token at the start of every Proxy call and checked by enforceInterface
     * in Stub.onTransact, so both processes must hold exactly this string or every call in the
     * call range throws before reaching the implementation.
     */
    public static final String DESCRIPTOR = "ru.evlatix.services.published.environment.info.v2.IPublicEnvironmentInfoService";

    /**
     * Device type names as plain strings; a value returned by getDeviceType from another process
     * is read out of a Parcel and may be a different String object, so comparisons with these
     * constants need equals rather than ==.
     */
    public static final String DEVICE_TYPE_BOOM = "BOOM";

    public static final String DEVICE_TYPE_BOOM_MINI = "BOOM_MINI";

    public static final String DEVICE_TYPE_HEAD_UNIT = "HEAD_UNIT";

    public static final String DEVICE_TYPE_SBERBOX = "SBERBOX";

    public static final String DEVICE_TYPE_SBERBOX_TOP = "SBERBOX_TOP";

    public static final String DEVICE_TYPE_SBER_TIME = "SBER_TIME";

    public static final String DEVICE_TYPE_SMARTBOX = "SMARTBOX";

    public static final String DEVICE_TYPE_STARGATE = "STARGATE";

    public static final String DEVICE_TYPE_TV = "TV";

    public static final String DEVICE_TYPE_UNKNOWN = "UNKNOWN";

    public static final String DEVICE_TYPE_VCS_BAR = "VCS_BAR";

    public static final String DEVICE_TYPE_VCS_CONTROLLER = "VCS_CONTROLLER";

    public static final String DEVICE_TYPE_VCS_HUB = "VCS_HUB";

    public static final String DEVICE_TYPE_VCS_IFP = "VCS_IFP";

    /**
     * This string and VERSION are compile-time constants, so Java copies their values into each
     * caller's compiled code; a client sees the values it was built with, not those of the running
     * service.
     */
    public static final String PLATFORM_VERSION = "1.96.0";

    public static final int VERSION = 4;

    /**
     * The result is not a return value: only the callback binder is sent, the Proxy call returns
     * once the service's method has returned, and whatever reaches the callback is up to the
     * service's implementation.
     */
    @Deprecated
    void fetchStarOsVersion(IVersionCallback iVersionCallback) throws RemoteException;

    /**
     * Each of the three getters yields one String read from the reply; Default returns null for
     * all of them, so callers that may hold a Default must handle null.
     */
    String getDeviceType() throws RemoteException;

    String getProductCode() throws RemoteException;

    String getProductName() throws RemoteException;

    /**
     * Listeners travel as binder objects, giving the service a handle it can call across
     * processes; each register call has a matching unregister call with its own transaction code.
     */
    void registerScreenStateListener(IScreenStateListener iScreenStateListener) throws RemoteException;

    void registerUpdatesInfoListener(IUpdatesInfoListener iUpdatesInfoListener) throws RemoteException;

    void registerUserSettingsListener(IUserSettingsListener iUserSettingsListener) throws RemoteException;

    void unregisterScreenStateListener(IScreenStateListener iScreenStateListener) throws RemoteException;

    void unregisterUpdatesInfoListener(IUpdatesInfoListener iUpdatesInfoListener) throws RemoteException;

    void unregisterUserSettingsListener(IUserSettingsListener iUserSettingsListener) throws RemoteException;

    public static abstract class Stub extends Binder implements IPublicEnvironmentInfoService {
        /**
         * These numbers, not the method names, are what travels over Binder, so Proxy and
         * onTransact in both processes must use the same values; they are neither consecutive nor
         * in declaration order (getProductName is 22, getProductCode 23), and all ten lie between
         * 1 and 16777215, so onTransact checks the token for each.
         */
        public static final int TRANSACTION_fetchStarOsVersion = 11;
        public static final int TRANSACTION_getDeviceType = 21;
        public static final int TRANSACTION_getProductCode = 23;
        public static final int TRANSACTION_getProductName = 22;
        public static final int TRANSACTION_registerScreenStateListener = 31;
        public static final int TRANSACTION_registerUpdatesInfoListener = 71;
        public static final int TRANSACTION_registerUserSettingsListener = 51;
        public static final int TRANSACTION_unregisterScreenStateListener = 41;
        public static final int TRANSACTION_unregisterUpdatesInfoListener = 81;
        public static final int TRANSACTION_unregisterUserSettingsListener = 61;

        /**
         * Client-side wrapper around a remote IBinder that keeps no state besides mRemote; every
         * call blocks until the remote side replies because transact is given flags 0 instead of
         * the one-way flag.
         */
        public static class Proxy implements IPublicEnvironmentInfoService {
            public IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Answers from the constant without any transaction; it is not part of the interface.
             */
            public String getInterfaceDescriptor() {
                return IPublicEnvironmentInfoService.DESCRIPTOR;
            }

            @Override
            public void registerScreenStateListener(IScreenStateListener listener) throws RemoteException {
                // Both Parcels come from the platform's pool and go back to it in the finally
                // block even when transact or readException throws, so neither may be used after
                // the method ends.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first because Stub.onTransact calls
                    // enforceInterface before it reads any argument.
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    // A null listener is written as a null binder rather than rejected on this
                    // side.
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_registerScreenStateListener, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply, so a failure on the
                    // far side surfaces here instead of the call returning silently.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterScreenStateListener(IScreenStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_unregisterScreenStateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerUserSettingsListener(IUserSettingsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_registerUserSettingsListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterUserSettingsListener(IUserSettingsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_unregisterUserSettingsListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerUpdatesInfoListener(IUpdatesInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_registerUpdatesInfoListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterUpdatesInfoListener(IUpdatesInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_unregisterUpdatesInfoListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceType, _data, _reply, 0);
                    _reply.readException();
                    // The string is read inside try, before finally recycles the reply;
                    // readException followed by readString mirrors Stub's writeNoException
                    // followed by writeString.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProductName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProductName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProductCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProductCode, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchStarOsVersion(IVersionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IPublicEnvironmentInfoService.DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_fetchStarOsVersion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Stub is its own binder, so passing the service object to another process passes this
         * Binder, whose onTransact then receives that process's calls.
         */
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // attachInterface records this object under DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface return it when caller and service share a
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local Stub, so
         * calls skip parceling, and otherwise a Proxy; a new Proxy is created on each call for a
         * remote binder.
         */
        public static IPublicEnvironmentInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPublicEnvironmentInfoService) {
                return (IPublicEnvironmentInfoService) iin;
            }
            return new Proxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1 to 16777215 is the span from IBinder.FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION; every code of this interface lies inside it, so a wrong or
            // missing token makes enforceInterface throw before the switch runs.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, the framework's query for the
            // descriptor; being above 16777215 it is answered without a token check.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch (code) {
                case TRANSACTION_fetchStarOsVersion:
                    // The argument is read at the position Proxy wrote it, immediately after the
                    // token.
                    IVersionCallback _arg0 = IVersionCallback.Stub.asInterface(data.readStrongBinder());
                    this.fetchStarOsVersion(_arg0);
                    // Status is written only after the implementation returns; if the
                    // implementation throws, this line is skipped and the exception leaves
                    // onTransact.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_registerScreenStateListener:
                    IScreenStateListener _arg0_ = IScreenStateListener.Stub.asInterface(data.readStrongBinder());
                    this.registerScreenStateListener(_arg0_);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unregisterScreenStateListener:
                    IScreenStateListener _arg0__ = IScreenStateListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterScreenStateListener(_arg0__);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_registerUserSettingsListener:
                    IUserSettingsListener _arg0___ = IUserSettingsListener.Stub.asInterface(data.readStrongBinder());
                    this.registerUserSettingsListener(_arg0___);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unregisterUserSettingsListener:
                    IUserSettingsListener _arg0____ = IUserSettingsListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterUserSettingsListener(_arg0____);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_registerUpdatesInfoListener:
                    IUpdatesInfoListener _arg0_____ = IUpdatesInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.registerUpdatesInfoListener(_arg0_____);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unregisterUpdatesInfoListener:
                    IUpdatesInfoListener _arg0______ = IUpdatesInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterUpdatesInfoListener(_arg0______);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_getDeviceType:
                    // For getters the status goes before the value, matching Proxy's readException
                    // then readString; swapping these two writes would make the client misread the
                    // reply.
                    String _result = this.getDeviceType();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;

                case TRANSACTION_getProductName:
                    String _result_ = this.getProductName();
                    reply.writeNoException();
                    reply.writeString(_result_);
                    return true;

                case TRANSACTION_getProductCode:
                    String _result__ = this.getProductCode();
                    reply.writeNoException();
                    reply.writeString(_result__);
                    return true;


                default:
                    // Codes not listed, including those outside the call range, are handed to
                    // Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }

    /**
     * Does nothing: void methods return at once, getters and asBinder return null, and no
     * transaction is ever sent, so code using it gets null strings and silent no-ops rather than
     * exceptions.
     */
    class Default implements IPublicEnvironmentInfoService {
        @Override
        public void registerScreenStateListener(IScreenStateListener listener) throws RemoteException {

        }

        @Override
        public void unregisterScreenStateListener(IScreenStateListener listener) throws RemoteException {

        }

        @Override
        public void registerUserSettingsListener(IUserSettingsListener listener) throws RemoteException {

        }

        @Override
        public void unregisterUserSettingsListener(IUserSettingsListener listener) throws RemoteException {

        }

        @Override
        public void registerUpdatesInfoListener(IUpdatesInfoListener listener) throws RemoteException {

        }

        @Override
        public void unregisterUpdatesInfoListener(IUpdatesInfoListener listener) throws RemoteException {

        }

        @Override
        public String getDeviceType() throws RemoteException {
            return null;
        }

        @Override
        public String getProductName() throws RemoteException {
            return null;
        }

        @Override
        public String getProductCode() throws RemoteException {
            return null;
        }

        @Override
        public void fetchStarOsVersion(IVersionCallback callback) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            // With a null binder this object has nothing to hand to another process.
            return null;
        }
    }
}

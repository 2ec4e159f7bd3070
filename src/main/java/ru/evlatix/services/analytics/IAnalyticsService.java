/*
 * Defines a Binder interface for sending metrics across processes, written in the AIDL pattern.
 * Stub is the receiving side: onTransact checks the interface token, reads arguments by
 * transaction code and calls the abstract methods. Proxy is the sending side: it writes the same
 * token and arguments in the same order, then blocks on transact. asInterface returns the local
 * object when the binder lives in this process and otherwise wraps it in a Proxy. Default accepts
 * both calls and does nothing.
 */
package ru.evlatix.services.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.stream.IntStream;

import java.util.HashMap;
import java.util.Map;

public interface IAnalyticsService extends IInterface {
    int VERSION = 2;

    String DESCRIPTOR = "ru.evlatix.services.analytics.IAnalyticsService";

    void sendMetrics(String name, String metrics) throws RemoteException;

    void sendNewMetrics(String name, String search, Map<String, String> metrics) throws RemoteException;

    abstract class Stub extends Binder implements IAnalyticsService {
        /**
         * These codes are the wire contract between Proxy and Stub, and both lie in the user range
         * starting at FIRST_CALL_TRANSACTION (1), so the token check applies to them.
         */
        public static final int TRANSACTION_sendMetrics = 11;
        public static final int TRANSACTION_sendNewMetrics = 21;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets queryLocalInterface in the same process
            // return this object instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAnalyticsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Non-null only for a local Binder attached under DESCRIPTOR; a remote binder
                // yields null.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A new Proxy is created on every call for a remote binder.
                return iin != null && iin instanceof IAnalyticsService ?
                        (IAnalyticsService) iin : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Every user-defined call code must carry this interface's token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A mismatched token makes enforceInterface throw, so the call is never
                // dispatched.
                data.enforceInterface(descriptor);
            }
            switch (code) {
                // INTERFACE_TRANSACTION lies outside the user range, so it is answered without the
                // token check by writing the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    switch (code) {
                        case TRANSACTION_sendMetrics: {
                            // Arguments must be read in the order Proxy writes them: name, then
                            // metrics.
                            String _arg0 = data.readString();
                            String _arg1 = data.readString();
                            this.sendMetrics(_arg0, _arg1);
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_sendNewMetrics: {
                            String _arg0 = data.readString();
                            String _arg1 = data.readString();

                            int length = data.readInt();
                            Map<String, String> _arg2;
                            // Proxy writes -1 for a null map, so a negative length rebuilds null;
                            // otherwise length pairs follow, e.g. 2 means key1, value1, key2,
                            // value2.
                            if (length < 0) {
                                _arg2 = null;
                            } else {
                                _arg2 = new HashMap<>();
                                // The key is read before the value because Java evaluates put's
                                // arguments left to right; the sequential stream keeps the pairs
                                // in order.
                                IntStream.range(0, length).forEach(stream -> _arg2.put(data.readString(), data.readString()));
                            }
                            this.sendNewMetrics(_arg0, _arg1, _arg2);
                            // Marks success, so Proxy's readException returns normally.
                            reply.writeNoException();
                            return true;
                        }
                        default:
                            // Codes not handled here go to Binder's default handling, which
                            // returns false for codes it does not know.
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IAnalyticsService {
            /**
             * Handle to the remote object; every call travels through it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendMetrics(String name, String metrics) throws RemoteException {
                // Parcels come from a pool and are recycled in finally even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(metrics);
                    // Flags 0 make the call synchronous, so this blocks until the remote
                    // onTransact has filled _reply.
                    this.mRemote.transact(TRANSACTION_sendMetrics, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; on success it
                    // just consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendNewMetrics(String name, String search, Map<String, String> metrics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(search);
                    if (metrics == null) {
                        // -1 marks a null map, distinct from an empty map, which writes 0.
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(metrics.size());
                        // Each entry is written key then value, matching Stub's reading order;
                        // e.g. a map {a=x} writes size 1, then a, then x.
                        metrics.forEach((k, v) -> {
                            _data.writeString(k);
                            _data.writeString(v);
                        });
                    }
                    this.mRemote.transact(TRANSACTION_sendNewMetrics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: calls are accepted and dropped, and asBinder returns null, so it has
     * no Binder link.
     */
    class Default implements IAnalyticsService {
        public Default() {
        }

        @Override
        public void sendMetrics(String name, String search) throws RemoteException {
        }

        @Override
        public void sendNewMetrics(String name, String search,
                                   Map<String, String> metrics) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

/*
 * Reports the device's Wi-Fi IPv4 address as an InetAddress and holds the User-Agent header name.
 * The address is built from the integer in the Wi-Fi connection info, whose lowest byte becomes
 * the first octet. When the bytes cannot form an address, a fixed literal is returned instead.
 */
package ru.welsavia.channelone.tv1player.util;

import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Свойства текущего подключения устройства к сети
 */

public final class NetworkUtils {
    @NotNull
    public static final String USER_AGENT_HEADER = "User-Agent";
    @NotNull
    public static final NetworkUtils INSTANCE;


    @Nullable
    public final InetAddress getDeviceIpAddress(@NotNull WifiManager wifiManager) {
        InetAddress address;
        try {
            // fallback returned when the Wi-Fi address can't be built
            address = InetAddress.getByName("10.0.0.2");
        } catch (UnknownHostException e) {
            // The checked exception is rethrown unchecked, so this method needs no throws clause.
            throw sneakyThrow(e);
        }

        InetAddress result;
        try {
            int wifiAddressAsInt = wifiManager.getConnectionInfo().getIpAddress();
            byte[] quads = new byte[]{(byte) (wifiAddressAsInt & 0xff), (byte) (wifiAddressAsInt >> 8 & 0xff), (byte) (wifiAddressAsInt >> 16 & 0xff), (byte) (wifiAddressAsInt >> 24 & 0xff)};
            result = InetAddress.getByAddress(quads);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            result = address;
        }

        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates as it is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private NetworkUtils() {
    }

    static {
        NetworkUtils instance = new NetworkUtils();
        INSTANCE = instance;
    }
}

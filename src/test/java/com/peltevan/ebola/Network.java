/*
 * Sets the connectivity state the app reads in Robolectric tests: Wi-Fi as asked, mobile always
 * disconnected. Call it before building the activity, or again before the app checks its
 * connection, as the connectivity manager answers with what was set last.
 */
package com.peltevan.ebola;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device's networks, named as a device names them: Wi-Fi, and mobile data that is off. */
public final class Network {

    public static void wifi(boolean connected) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                named(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                named(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo named(int type, String name, boolean connected) {
        // Detailed state and the connected flag both follow the argument; the subtype is 0 and the
        // network is marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected);
        // The factory takes no name, so it is written by reflection into the field that
        // getTypeName reads, giving WIFI or MOBILE.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }
}

package app.fetch

import android.net.ConnectivityManager

/** A registered default-network callback, kept so it can be unregistered once. */
class NetworkCallbackHandle(
    @JvmField val connectivityManager: ConnectivityManager,
    @JvmField val callback: ConnectivityManager.NetworkCallback,
) {
    @JvmField
    var registered = true
}

/*
 * Reports internet reachability as a Boolean to a ViewModelCallback from system network callbacks.
 * When a network becomes available it checks the active network's capabilities. When a network is
 * lost or unavailable it reports false.
 */
package app.fetch

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.ui.ViewModelCallback

public class ConnectivityCallback(
    public val callback: ViewModelCallback,
    public val context: Context,
) : ConnectivityManager.NetworkCallback() 
{
    public override fun onAvailable(network: Network) 
    {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        
        // Reads the currently active network, not the one passed in. A missing service or no
        // active network leaves capabilities null.
        val capabilities = connectivityManager?.let { manager -> manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } }
        // True only when the network both offers internet and has been validated; null
        // capabilities give false.
        val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        callback.invoke(hasInternet)
    }
    public override fun onLost(network: Network) 
    {
        callback.invoke(false)
    }
    public override fun onUnavailable() 
    {
        callback.invoke(false)
    }
}

/*
 * Publishes as LiveData whether the device has a network. The first value comes from a one-off
 * query. After that, while observers are active, a ConnectivityManager callback reports gains and
 * losses, and only changes of state are posted. The callback is registered in onActive and removed
 * in onInactive.
 */
package ru.albevik.platformsuai.android.tools.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData

/**
 * Hint:
 * Add check in your project android manifest
 *     < uses-permission android:name = "android.permission.ACCESS_NETWORK_STATE"/>
 */
class ConnectivityLiveData(val context: Context) : LiveData<NetworkState>() {

    /**
     * A new object is assigned on each onActive, so onInactive unregisters the one most recently
     * registered.
     */
    private lateinit var networkCallback :  ConnectivityManager.NetworkCallback
    private val connectivityManager = context.getSystemService(
        Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Set by the callbacks and by init; checkValidNetworks compares against it to skip repeated
     * states.
     */
    @Volatile
    private var lastState: NetworkState? = null


    init{
        // Set directly rather than posted, so observers see a value at once; this means the object
        // must be built on the main thread.
        value = if (isNetworkAvailable()) NetworkState.CONNECTED else NetworkState.DISCONNECTED
        lastState = value
    }

    private fun checkValidNetworks (isConnect: NetworkState) {
        if (lastState != isConnect) {
            lastState = isConnect
            // Uses postValue because the callbacks do not run on the main thread. Example: if
            // lastState is CONNECTED and onAvailable fires again, nothing is posted.
            postValue(isConnect)
        }
    }

    private fun getConnectivityManagerCallback() : ConnectivityManager.NetworkCallback {
        networkCallback =  object : ConnectivityManager.NetworkCallback(){

            override fun onAvailable(network: Network) {
                checkValidNetworks(NetworkState.CONNECTED)
            }

            override fun onLost(network: Network) {
                checkValidNetworks(NetworkState.DISCONNECTED)
            }
        }

        return networkCallback
    }

    private fun nougatNetworkAvailableRequest(){
        val builder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        connectivityManager.registerNetworkCallback(builder.build(), getConnectivityManagerCallback())
    }

    fun isNetworkAvailable() : Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    override fun onActive() {
        super.onActive()
        // From API 24 the callback follows only the default network. Older versions watch any
        // cellular, Wi-Fi or Ethernet network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            connectivityManager.registerDefaultNetworkCallback(getConnectivityManagerCallback())
        }else {
            nougatNetworkAvailableRequest()
        }
    }

    override fun onInactive() {
        super.onInactive()
       connectivityManager.unregisterNetworkCallback(networkCallback)
    }

}

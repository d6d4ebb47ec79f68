/*
 * Two connectivity states, each with a flag that isConnected returns.
 */
package ru.albevik.platformsuai.android.tools.network

enum class NetworkState(private val connected : Boolean) {

    CONNECTED(true),
    DISCONNECTED(false);

    fun isConnected() = connected

}

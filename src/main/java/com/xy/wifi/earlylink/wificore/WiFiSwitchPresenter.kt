/*
 * Tells a WifiSwitchListener when Wi-Fi turns on. The constructor registers the receiver on
 * appContext at once. On the first enabled broadcast the receiver calls wifiSwitchOpen and then
 * unregisters itself, so later enable events need a new presenter.
 */
package com.xy.wifi.earlylink.wificore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log
import lib.wifi.common.core.connect.WifiSwitchListener

class WiFiSwitchPresenter(
        private var appContext:Context? = null,
        private var listener: WifiSwitchListener?=null) {

    private  var stateReceiver: BroadcastReceiver? = null

    init {
        registerReceiver()
    }

    private fun registerReceiver(){
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // With a null appContext nothing is registered and the listener is never called.
        appContext?.registerReceiver(getStateReceiver(), intentFilter)
    }

    /**
     * 获取WiFi 状态广播实例
     */
    fun getStateReceiver(): BroadcastReceiver? {
        // Creates the receiver once with a double check under a class lock, so registering and
        // unregistering use the same instance.
        if (stateReceiver == null) {
            synchronized(WiFiStateChangeReceiver::class.java) {
                if (stateReceiver == null) {
                    stateReceiver = WiFiStateChangeReceiver()
                }
            }
        }
        return stateReceiver
    }

    /**
     * 解绑 WiFi 广播
     */
    fun unregisterStateReceiver() {
        // Any exception from unregistering is caught and ignored, so calling this a second time
        // does not throw.
        try {
            stateReceiver?.let {
                appContext?.unregisterReceiver(it)
            }
        }catch (e: Exception){
        }
    }

    inner class WiFiStateChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val wifiState = intent!!.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            Log.e("wifi change ","status =" + wifiState)
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                listener?.wifiSwitchOpen()
                unregisterStateReceiver()
            }
        }
    }
}

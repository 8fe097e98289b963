package lib.wifi.common.core.connect

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.app.ZLMyApplication
import com.xy.wifi.earlylink.wificore.WifiInfo

interface WifiObserver {
    fun onGpsPermissionDeny()
    fun onLocationPermissionDeny()
    fun onWiFiListChange(list: List<WifiInfo>?)
    fun onWifiStateChange(isOpen: Boolean)
}

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}

interface WifiConnectCallback {
    fun connectChange(status: String, ssid: String)
}

/** ssid as the system gives it (quoted). */
data class WifiState(val enabled: Boolean, val ssid: String?)

private fun wifi(context: Context = ZLMyApplication.getContext()) =
    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

object WifiStateProvider {
    fun current() = WifiState(wifi().isWifiEnabled, wifi().connectionInfo?.ssid)
}

object WifiConnectionInfo {
    fun connectedSsid(): String = wifi().connectionInfo?.ssid ?: ""
}

object WifiScanner {
    /**
     * Reports the Wi-Fi state; when on, then a denied location permission, else location services
     * off, else the scan: one row per SSID (the strongest), no empty SSIDs, the connected one first.
     */
    fun scan(context: Context, observer: WifiObserver) {
        val wm = wifi(context)
        observer.onWifiStateChange(wm.isWifiEnabled)
        if (!wm.isWifiEnabled) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            observer.onLocationPermissionDeny()
        } else if (!LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)) {
            observer.onGpsPermissionDeny()
        } else {
            wm.startScan()
            val current = wm.connectionInfo?.ssid?.replace("\"", "")
            observer.onWiFiListChange(wm.scanResults.filter { !it.SSID.isNullOrEmpty() }
                .sortedByDescending { it.level }.distinctBy { it.SSID }
                .map { r -> WifiInfo().apply { ssid = r.SSID; connected = r.SSID == current; signalLevel = level(r.level) } }
                .sortedByDescending { it.connected })
        }
    }

    /** RSSI (dBm) to 1..4 bars. */
    fun level(rssi: Int) = when {
        rssi >= -55 -> 4
        rssi >= -67 -> 3
        rssi >= -80 -> 2
        else -> 1
    }
}

object WifiConnector {
    fun getInstance() = this

    private fun saved(ssid: String?) = wifi().configuredNetworks.firstOrNull { it.SSID.replace("\"", "") == ssid }

    /** Connects with the saved configuration. */
    fun connect(ssid: String?, password: String?) {
        saved(ssid)?.let { wifi().enableNetwork(it.networkId, true) }
    }

    /** Adds a WPA configuration with the typed password and enables it. */
    fun connect(ssid: String?, oldPassword: String?, newPassword: String) {
        val config = WifiConfiguration()
        config.SSID = "\"$ssid\""
        config.preSharedKey = "\"$newPassword\""
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        wifi().enableNetwork(wifi().addNetwork(config), true)
    }

    /** Drops the configuration whose password was refused. */
    fun notifyConnectError(ssid: String?, password: String?, wrongPassword: Boolean) {
        if (wrongPassword) saved(ssid)?.let { wifi().removeNetwork(it.networkId) }
    }
}

/** Asks to turn location services on; its button opens the location settings. */
class GpsGuideDialog(activity: Activity, themeId: Int) : Dialog(activity, themeId) {
    init {
        setContentView(R.layout.dialog_gps_guide)
        findViewById<View>(R.id.tv_gps_open).setOnClickListener {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            dismiss()
        }
    }
}

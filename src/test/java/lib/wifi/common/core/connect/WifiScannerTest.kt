package lib.wifi.common.core.connect

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.xy.wifi.earlylink.wificore.WifiInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiScannerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val log = mutableListOf<String>()
    private var rows = listOf<WifiInfo>()
    private val observer = object : WifiObserver {
        override fun onGpsPermissionDeny() { log += "gps" }
        override fun onLocationPermissionDeny() { log += "location" }
        override fun onWiFiListChange(list: List<WifiInfo>?) { log += "list"; rows = list!! }
        override fun onWifiStateChange(isOpen: Boolean) { log += "on=$isOpen" }
    }

    private fun scan(): List<String> {
        log.clear()
        WifiScanner.scan(app, observer)
        return log.toList()
    }

    @Test
    fun reportsStateFirstThenLocationDeniedThenGpsOff() {
        shadowOf(wm).setScanResults(listOf())
        wm.setWifiEnabled(false)
        assertEquals(listOf("on=false"), scan())
        wm.setWifiEnabled(true)
        assertEquals(listOf("on=true", "location"), scan())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setLocationEnabled(false)
        assertEquals(listOf("on=true", "gps"), scan())
        lm.setLocationEnabled(true)
        assertEquals(listOf("on=true", "list"), scan())
    }

    @Test
    fun oneRowPerSsidWithoutEmptyConnectedFirstLevelFromRssi() {
        wm.setWifiEnabled(true)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("A") })
        shadowOf(wm).setScanResults(listOf("C" to -85, "A" to -70, "" to -40, "B" to -90, "B" to -50, "D" to -60)
            .map { (s, l) -> ScanResult().apply { SSID = s; level = l } })
        scan()
        assertEquals(listOf("A" to 2, "B" to 4, "D" to 3, "C" to 1), rows.map { it.ssid to it.signalLevel })
        assertEquals(listOf(true, false, false, false), rows.map { it.connected })
    }
}

/*
 * Robolectric tests of WifiListActivity over a shadowed WifiManager. start grants fine location,
 * turns Wi-Fi on, stores A under connect_ssid, saves and connects A, scans A, B and C, then builds
 * the activity and idles 2.1 s. Rows are read through JSWifiAdapter.data of rv_wifi_list1 and
 * rv_wifi_list2, and connection changes are driven by setting connection info and sending the
 * broadcasts WifiManager would send.
 */
package com.xy.wifi.earlylink.ui.main

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.common.config.ZLSourceConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.util.MmkvUtil
import com.xy.wifi.earlylink.wificore.JSWifiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** Networks A (saved, connected before, connected now), B and C in the scan. */
@RunWith(RobolectricTestRunner::class)
class WifiListTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Rebuilt by tests that change stored state after start has already run.
     */
    private lateinit var a: WifiListActivity

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun on(ssid: String) = shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
    /**
     * Every result gets level -50 and no BSSID; only the SSIDs matter to these checks.
     */
    private fun scan(vararg ssids: String) = shadowOf(wm).setScanResults(ssids.map { ScanResult().apply { SSID = it; level = -50 } })
    private fun rows(id: Int) = (a.findViewById<RecyclerView>(id).adapter as JSWifiAdapter).data.map { it.ssid }
    /**
     * Taps connect_wifi in row i of the given list, which opens that row's dialog.
     */
    private fun connect(id: Int, i: Int) = a.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(i)!!
        .itemView.findViewById<View>(R.id.connect_wifi).performClick()
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Before
    fun start() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        wm.setWifiEnabled(true)
        // connect_ssid holds a JSON array of SSIDs, and the expected split shows networks listed
        // there go to rv_wifi_list1.
        MmkvUtil.set("connect_ssid", "[\"A\"]")
        // The saved configuration uses the quoted SSID form the system stores.
        wm.addNetwork(WifiConfiguration().apply { SSID = "\"A\"" })
        on("A")
        scan("A", "B", "C")
        a = Robolectric.buildActivity(WifiListActivity::class.java).setup().get()
        // Runs main-looper work posted within 2.1 s so the lists are filled before any row is
        // read.
        idle(2100)
    }

    @Test
    fun splitsConnectedBeforeFromOthersAndWifiOffPanelTurnsItOn() {
        assertEquals(listOf("A"), rows(R.id.rv_wifi_list1))
        assertEquals(listOf("B", "C"), rows(R.id.rv_wifi_list2))
        // The connected network's name is also recorded in ZLSourceConfig.
        assertEquals("A", ZLSourceConfig.getInstance().wifiName)
        wm.setWifiEnabled(false)
        // With Wi-Fi off, the refresh reload shows ll_wifi_no_open instead of the list.
        a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        idle(3000)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_wifi_no_open).visibility)
        // D is added before the panel's button turns Wi-Fi on, so it appears after the reload; A
        // stays out of rv_wifi_list2 because it is in rv_wifi_list1.
        scan("A", "B", "C", "D")
        a.findViewById<View>(R.id.tv_wifi_open2).performClick()
        assertTrue(wm.isWifiEnabled)
        // The enabled-state broadcast leads the activity to reload and show ll_wifi_list again.
        a.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(2100)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_wifi_list).visibility)
        assertEquals(listOf("B", "C", "D"), rows(R.id.rv_wifi_list2))
    }

    @Test
    fun freshInstallListsEveryNetworkUnderNearby() {
        // With connect_ssid null nothing counts as connected before, so even the connected A lands
        // in rv_wifi_list2 and ll_list_2 shows.
        MmkvUtil.set("connect_ssid", null)
        a = Robolectric.buildActivity(WifiListActivity::class.java).setup().get()
        idle(2100)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_list_2).visibility)
        assertEquals(listOf("A", "B", "C"), rows(R.id.rv_wifi_list2))
    }

    @Test
    fun connectsWithPasswordReportsWrongPasswordTimeoutAndOpensSettingsForConnected() {
        // B is row 0 of rv_wifi_list2; pressing tv_sure with no password only shows a toast.
        connect(R.id.rv_wifi_list2, 0)
        click(R.id.tv_sure)
        assertEquals("请输入WiFi密码", toast())
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_password).setText("secret")
        click(R.id.tv_sure)
        // The typed password is stored in quotes as preSharedKey, and B's new configuration is the
        // last network enabled.
        val b = wm.configuredNetworks.first { it.SSID == "\"B\"" }
        assertEquals("\"secret\"", b.preSharedKey)
        assertEquals(b.networkId, shadowOf(wm).lastEnabledNetwork.first)
        // The dialog stays open until the connection is confirmed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        on("B")
        // Connection info for B plus a CONNECTED network-state broadcast leads to the success
        // toast and moves B into rv_wifi_list1 ahead of A, leaving C alone in rv_wifi_list2.
        a.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)))
        idle(2100)
        assertEquals("连接成功", toast())
        assertEquals(listOf("B", "A"), rows(R.id.rv_wifi_list1))
        assertEquals(listOf("C"), rows(R.id.rv_wifi_list2))

        connect(R.id.rv_wifi_list2, 0)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_password).setText("wrong")
        click(R.id.tv_sure)
        // An authentication error broadcast after the attempt on C leads, within 10.1 s of idling,
        // to the wrong-password toast and removal of C's configuration.
        a.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        idle(10100)
        assertEquals("密码错误", toast())
        assertTrue(wm.configuredNetworks.none { it.SSID == "\"C\"" })

        // Row 1 of rv_wifi_list1 is A, saved but not connected now; with no broadcast, the failure
        // toast shows within 10 s.
        connect(R.id.rv_wifi_list1, 1)
        idle(10000)
        assertEquals("连接失败", toast())

        // Row 0 is the connected B, whose dialog button cv_sure opens the system Wi-Fi settings.
        connect(R.id.rv_wifi_list1, 0)
        click(R.id.cv_sure)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }
}

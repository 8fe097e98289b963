/*
 * Robolectric tests of MainActivity's home tab and the screens it opens, driven through a shadowed
 * WifiManager. launch turns Wi-Fi on and installs fake scan results before building the activity,
 * so the list built at start sees them. Tests that need a permission or connection state set it
 * before calling start or launch. Each test then taps views and checks dialogs, started intents,
 * toast text, tab colors and icons, and the RecyclerView rows.
 */
package com.xy.wifi.earlylink

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.wifi.earlylink.ui.MainActivity
import com.xy.wifi.earlylink.ui.main.WifiDetailZLActivity
import com.xy.wifi.earlylink.ui.main.WifiListActivity
import com.xy.wifi.earlylink.ui.netspeed.NetSpeedZLActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiHomeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * idleFor advances the main looper's clock by ms and runs everything that falls due, including
     * delayed posts within that window.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(vararg ssids: String) = launch(*ssids).get()

    private fun launch(vararg ssids: String): ActivityController<MainActivity> {
        wm.setWifiEnabled(true)
        // Each result gets a BSSID built from its index and level -50, which is at or above -55,
        // the top band of WifiScanner.level (4 bars).
        shadowOf(wm).setScanResults(ssids.mapIndexed { i, s ->
            ScanResult().apply { SSID = s; BSSID = "00:11:22:33:44:0$i"; level = -50; frequency = 2412; capabilities = "[WPA2-PSK-CCMP][ESS]" }
        })
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    @Test
    fun tabsSwitchAndBackTwiceExits() {
        val a = start()
        // Only fragments placed in container_fl count as tabs, leaving out any other fragments the
        // manager holds.
        fun tabs() = a.supportFragmentManager.fragments.filter { it.id == R.id.container_fl }
        // The last two entries both tap ll_one, so the loop also checks that reselecting the
        // current tab adds no fragment.
        val tabs = listOf(
            Triple(R.id.ll_two, R.id.tv_two, R.id.iv_two) to R.mipmap.tab_two_on,
            Triple(R.id.ll_three, R.id.tv_three, R.id.iv_three) to R.mipmap.tab_three_on,
            Triple(R.id.ll_four, R.id.tv_four, R.id.iv_four) to R.mipmap.tab_four_on,
            Triple(R.id.ll_five, R.id.tv_five, R.id.iv_five) to R.mipmap.tab_five_on,
            Triple(R.id.ll_one, R.id.tv_one, R.id.iv_one) to R.mipmap.tab_one_on,
            Triple(R.id.ll_one, R.id.tv_one, R.id.iv_one) to R.mipmap.tab_one_on,
        )
        for ((n, tab) in tabs.withIndex()) {
            val (ids, icon) = tab
            a.findViewById<View>(ids.first).performClick()
            idle()
            // Tab fragments are kept once made: n=0 gives 2 (home plus tab two), each new tab adds
            // one, and the count stops at 5, so n=4 and n=5 give minOf(6,5) and minOf(7,5), both
            // 5.
            assertEquals(minOf(n + 2, 5), tabs().size)
            assertEquals(1, tabs().count { it.isVisible })
            assertEquals(a.getColor(R.color.tab_selected), a.findViewById<TextView>(ids.second).currentTextColor)
            // createdFromResId tells which mipmap the ImageView's drawable came from, proving the
            // icon switched to the selected one.
            assertEquals(icon, shadowOf(a.findViewById<ImageView>(ids.third).drawable).createdFromResId)
            // At n=0 tab one has just lost selection; from n=1 on tab two is unselected, so it is
            // the one checked.
            assertEquals(a.getColor(R.color.tab_unselected), a.findViewById<TextView>(if (n == 0) R.id.tv_one else R.id.tv_two).currentTextColor)
        }
        // The first back press only shows a toast and leaves the activity open; the second, after
        // 1500 ms of idling, finishes it.
        a.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        idle(1500)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeAsksLocationThenFillsAndSpeedWithoutWifiLeadsToList() {
        // Both location permissions start denied, so the list stays empty and the tip dialog is
        // the latest dialog.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val a = start("Home", "Cafe")
        val rv = a.findViewById<RecyclerView>(R.id.rv_wifi)
        assertEquals(0, rv.adapter!!.itemCount)
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("去开启", tip.findViewById<TextView>(R.id.tv_sure).text)
        tip.findViewById<View>(R.id.tv_sure).performClick()
        // The request is answered by hand: the permission is granted on the app shadow and the
        // result callback is called with the request's own code.
        val req = shadowOf(a).lastRequestedPermission
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(2, rv.adapter!!.itemCount)
        // No connection info is set in this test, so the speed button shows a dialog whose button
        // starts WifiListActivity.
        a.findViewById<View>(R.id.tv_speed).performClick()
        val noWifi = ShadowDialog.getLatestDialog()
        assertEquals("去连接", noWifi.findViewById<TextView>(R.id.tv_sure).text)
        noWifi.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(WifiListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun rowOpensDetailWithIpOfConnected() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The connection info gives the detail screen an SSID, address and link speed to show; its
        // BSSID equals the one launch gives the first scan row.
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(info).setBSSID("00:11:22:33:44:00")
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"))
        shadowOf(info).setLinkSpeed(72)
        shadowOf(wm).setConnectionInfo(info)
        val a = start("Home")
        val rv = a.findViewById<RecyclerView>(R.id.rv_wifi)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The detail activity is built from the intent the row click started, so it receives that
        // click's extras.
        val d = Robolectric.buildActivity(WifiDetailZLActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("Home", d.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("信号强度：4/4", d.findViewById<TextView>(R.id.tv_level).text)
        assertEquals("已连接", d.findViewById<TextView>(R.id.tv_connected).text)
        assertEquals("IP地址：192.168.1.5", d.findViewById<TextView>(R.id.tv_ip).text)
        assertEquals("连接速度：72Mbps", d.findViewById<TextView>(R.id.tv_speed).text)
        d.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(d.isFinishing)
    }

    @Test
    fun homeFollowsConnectionOnResumeAndTabReturnAndSpeedShowsItsName() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // launch hands back the controller so the test can pause and resume the activity later.
        val c = launch("Cafe", "Maple-5G")
        val a = c.get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_wifi)
        fun row(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
        fun on(ssid: String) = shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
        assertEquals("连接", row(0).findViewById<TextView>(R.id.tv_link).text)
        on("Maple-5G")
        // Pausing and resuming makes the home tab read the connection again; Maple-5G, second in
        // the scan, then shows in row 0 as connected.
        c.pause().resume()
        idle()
        assertEquals("Maple-5G", row(0).findViewById<TextView>(R.id.tv_wifi_name_title).text)
        assertEquals("已连接", row(0).findViewById<TextView>(R.id.tv_link).text)
        a.findViewById<View>(R.id.tv_speed).performClick()
        val s = Robolectric.buildActivity(NetSpeedZLActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("Maple-5G", s.findViewById<TextView>(R.id.tv_wifi_name).text)
        // Switching to tab two and back picks up the new connection without a resume.
        on("Cafe")
        a.findViewById<View>(R.id.ll_two).performClick()
        a.findViewById<View>(R.id.ll_one).performClick()
        idle()
        assertEquals("Cafe", row(0).findViewById<TextView>(R.id.tv_wifi_name_title).text)
        assertEquals("已连接", row(0).findViewById<TextView>(R.id.tv_link).text)
    }
}

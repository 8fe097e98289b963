/*
 * Runs the speed test end to end against a local StubServer under Robolectric. The test goes from
 * the start button through the saved history, the finish screen and the history list, hosted both
 * in its activity and in its fragment. The until helper alternates fake looper time with short
 * real sleeps, so work on other threads and the main looper's posts both move forward. Each test
 * begins with empty stored history, which the empty-history and no-network asserts depend on.
 */
package com.xy.wifi.earlylink.ui.netspeed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.common.lib.speed.SizeUtils
import app.permission.util.common.config.ZLSourceConfig
import com.xy.wifi.earlylink.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetSpeedTest {

    /**
     * Port 0 lets the system pick a free port, which is read back through server.port() when the
     * host is set.
     */
    private val server = StubServer.start(0, "1.0.0", File("target/unused-feedback.txt"))

    @Before
    fun host() {
        // Points the app's requests at the stub and names the Wi-Fi, so every saved run can be
        // checked for "home".
        System.setProperty("zl.host", "http://127.0.0.1:${server.port()}/")
        ZLSourceConfig.getInstance().wifiName = "home"
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 300 rounds, each 100 ms of looper time (30 s in all) plus 10 ms of real
     * time; the last assert fails the test if the condition never held.
     */
    private fun until(done: () -> Boolean) {
        for (i in 1..300) {
            if (done()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** Clicks start on [a]'s speed view and returns the saved run that the finish screen gets. */
    private fun run(a: FragmentActivity): NetSpeedBean {
        val start = a.findViewById<TextView>(R.id.tv_start)
        start.performClick()
        assertEquals("测速中...", start.text)
        until { ShadowToast.getTextOfLatestToast() == "测速完成" }
        assertEquals("开始测速", start.text)
        // The finish screen's intent carries the run, and it must also head the stored history,
        // since additions go to the front.
        val bean = shadowOf(a).nextStartedActivity.getSerializableExtra("netspeetbean") as NetSpeedBean
        assertEquals("home", bean.wifiName)
        assertEquals(bean.nds, NetSpeedHistoryUtils.getNetSpeedList()[0].nds)
        return bean
    }

    @Test
    fun activityMeasuresSavesAndShowsTheRun() {
        // A prior run makes the history list show two rows, newest first.
        NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { wifiName = "earlier" })
        val bean = run(Robolectric.buildActivity(NetSpeedZLActivity::class.java).setup().get())
        assertTrue(bean.nds.toInt() > 0)
        assertTrue(bean.downSpeed.toDouble() > 0)
        // The measured rate is shown in the run screen's upload figure and saved under the same name.
        assertEquals(bean.upSpeed.toFloat(), ZLSourceConfig.getInstance().speedValue)
        val intent = android.content.Intent(getApplication(), NetSpeedFinishZLActivity::class.java).putExtra("netspeetbean", bean)
        val finish = Robolectric.buildActivity(NetSpeedFinishZLActivity::class.java, intent).setup().get()
        assertEquals("下载速度 ${bean.downSpeed}", finish.findViewById<TextView>(R.id.tv_down_speed).text)
        assertEquals("延迟 ${bean.nds} ms", finish.findViewById<TextView>(R.id.tv_nds).text)
        val list = Robolectric.buildActivity(NetSpeedHistoryZLActivity::class.java).setup().get().findViewById<ListView>(R.id.lv_history)
        assertEquals(2, list.adapter.count)
        assertTrue((list.adapter.getItem(0) as String).contains("home"))
        assertTrue((list.adapter.getItem(1) as String).contains("earlier"))
    }

    @Test
    fun fragmentRunsTheSameTest() {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment's view at once, so run can find tv_start.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, NetSpeedZLFragment()).commitNow()
        val bean = run(a)
        assertTrue(bean.nds.toInt() > 0)
        assertEquals(bean.upSpeed.toFloat(), ZLSourceConfig.getInstance().speedValue)
    }

    @Test
    fun stoppedServerStillEndsWithNoDelay() {
        server.stop()
        val bean = run(Robolectric.buildActivity(NetSpeedZLActivity::class.java).setup().get())
        // With the server gone, the run still completes and its delay reads 0.00.
        assertEquals("0.00", bean.nds)
    }

    @Test
    fun noNetworkStartsNothing() {
        // With no active network, the start click only toasts, the button keeps its label and
        // nothing is saved.
        shadowOf(getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val a = Robolectric.buildActivity(NetSpeedZLActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.tv_start).performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", a.findViewById<TextView>(R.id.tv_start).text)
        assertTrue(NetSpeedHistoryUtils.getNetSpeedList().isEmpty())
    }

    @Test
    fun historyIsNewestFirstOrSaysNone() {
        val empty = Robolectric.buildActivity(NetSpeedHistoryZLActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_empty).visibility)
        listOf("a", "b").forEach { n -> NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { wifiName = n }) }
        assertEquals(listOf("b", "a"), NetSpeedHistoryUtils.getNetSpeedList().map { it.wifiName })
    }

    @Test
    fun sizeUtilsScalesToKbOrMb() {
        // 1023 KB stays in KB, 1536 KB becomes 1536 / 1024 = 1.5 MB, and two-thirds rounds to 0.67
        // with a dot under Locale.US.
        assertEquals("KB", SizeUtils.formartkbSize(1023).unit)
        assertEquals("1023.00", SizeUtils.formatDouble(SizeUtils.formartkbSize(1023).value))
        assertEquals("MB", SizeUtils.formartkbSize(1536).unit)
        assertEquals("1.50", SizeUtils.formatDouble(SizeUtils.formartkbSize(1536).value))
        assertEquals("0.67", SizeUtils.formatDouble(2.0 / 3))
    }
}

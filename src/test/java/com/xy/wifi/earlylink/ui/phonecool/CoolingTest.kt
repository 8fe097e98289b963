/*
 * Checks the phone cooling flow under Robolectric: the temperature shown on the main tab and on
 * the first screen, then the timed scan screen that finishes with result 301 and opens the finish
 * screen. It also checks the lower reading shown once that result returns. The drop is worked out
 * from the temperature that ZLSourceConfig holds after the scan.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.permission.util.common.config.ZLSourceConfig
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoolingTest {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : Activity> start(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun tabThreeScansCoolsAndShowsLowerTemperature() {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_three).performClick()
        idle(1500)
        // The reading falls in 25..39, and the circle shows it doubled; for example, 30° shows as
        // progress 60.
        val t = text(main, R.id.tv_temp_one).toInt()
        assertTrue(t in 25..39)
        assertEquals(t * 2, main.findViewById<CircleProgressView>(R.id.circle_progress).progress)
        main.findViewById<View>(R.id.tv_to_cooling).performClick()
        val scanIntent = shadowOf(main).nextStartedActivityForResult.intent
        val scan = start(ZLPhoneCoolingActivity::class.java, scanIntent)
        // After 5 s of looper time, the scan has ended itself, set 301 and started the finish
        // screen.
        idle(5000)
        assertTrue(scan.isFinishing)
        assertEquals(301, shadowOf(scan).resultCode)
        val fin = start(ZLPhoneColingFinshActivity::class.java, shadowOf(scan).nextStartedActivity)
        val cooled = t - ZLSourceConfig.getInstance().temperature
        assertTrue(cooled in 4..5)
        assertEquals("成功降温${cooled}°C", text(fin, R.id.tv_tem))
        // Delivering 301 makes the tab show the stored, lower temperature.
        shadowOf(main).receiveResult(scanIntent, 301, null)
        idle(1500)
        assertEquals("${t - cooled}", text(main, R.id.tv_temp_one))
    }

    @Test
    fun firstActivityStartsScanAndCloses() {
        val a = start(ZLPhoneCoolingFirstActivity::class.java)
        assertTrue(text(a, R.id.tv_temp_one).toInt() in 25..39)
        a.findViewById<View>(R.id.tv_to_cooling).performClick()
        assertEquals(ZLPhoneCoolingActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The first screen hands off to the scan and closes.
        assertTrue(a.isFinishing)
    }

    @Test
    fun finishWithoutTypeHasNothingToOptimize() {
        ZLSourceConfig.getInstance().temperature = 30
        // Started with no intent extras, it has no cooling type, so nothing is optimized and the
        // stored 30 stays.
        val a = start(ZLPhoneColingFinshActivity::class.java)
        assertEquals("无可优化项目，稍后再来吧～", text(a, R.id.tv_tem))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_tip).visibility)
        assertEquals(30, ZLSourceConfig.getInstance().temperature)
    }
}

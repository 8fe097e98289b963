/*
 * Drives the fake-call screen under Robolectric with the main looper paused, so time moves only
 * when a test idles it: clicks run what they queue at once, and pass advances the clock to fire
 * Config's one-second ticks. Picker screens are built from the intents the fragment starts, and
 * their results are fed back by hand; text rows go through the input dialog.
 */
package com.xy.wifi.earlylink.ui.mulcall

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MulCallTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private lateinit var main: MainActivity
    private lateinit var v: View

    private fun tab2() {
        EventBus.getDefault().post(TimerState.Idle) // Config outlives each test's app
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        looper.idle()
        v = main.supportFragmentManager.fragments.first { it is MulCallFragment }.requireView()
    }

    private fun click(id: Int) = v.findViewById<View>(id).performClick().also { looper.idle() }

    /**
     * Fires every tick that falls due; a Start at time t opens the call at t plus its seconds
     * times 1000 ms.
     */
    private fun pass(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

    /**
     * Builds the picker from the intent the row click started, taps the entry at index in its
     * ll_items and returns the picker's result to main.
     */
    private fun pick(row: Int, index: Int) {
        click(row)
        val asked = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val picker = Robolectric.buildActivity(Class.forName(asked.component!!.className) as Class<Activity>, asked).setup().get()
        picker.findViewById<LinearLayout>(R.id.ll_items).getChildAt(index).performClick()
        shadowOf(main).receiveResult(asked, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun type(row: Int, text: String) {
        click(row)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_input).setText(text)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }

    /**
     * Null once notification 9999 has been cancelled.
     */
    private fun notice() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9999)
        ?.extras?.getString("android.text")

    @Test
    fun callComesAfterTheChosenDelayWithTheChosenLook() {
        // The shadow player needs media info for the default ringtone before it can prepare it,
        // and the ring stream gets a nonzero volume.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), MediaInfo(1000, 0))
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        tab2()
        // Index 1 is a 10 second delay, as the timing below shows: the last tick fires at 10000
        // ms, after the check at 9900.
        pick(R.id.rl_select_time, 1)
        pick(R.id.rl_select_style, 1)
        type(R.id.rl_select_people, "Alice")
        type(R.id.rl_select_number, "555-0100")
        click(R.id.cb_ring)
        click(R.id.cb_shock)
        click(R.id.tv_ml_click)
        pass(9900)
        assertNull(shadowOf(app).nextStartedActivity)
        pass(100)
        val c = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val call = c.get()
        assertEquals("Alice", call.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("555-0100", call.findViewById<TextView>(R.id.tv_number).text)
        assertEquals(IncomingCallActivity.STYLES[1], (call.findViewById<View>(R.id.rl_call).background as ColorDrawable).color)
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertTrue(call.ringtone!!.isPlaying && vibrator.isVibrating)
        // Back plus the full teardown must stop the ring and the vibration and finish the screen.
        call.onBackPressed()
        c.pause().stop().destroy()
        assertFalse(call.ringtone!!.isPlaying || vibrator.isVibrating || !call.isFinishing)
    }

    @Test
    fun pressingAgainPausesAndResumesFromTheSameSecond() {
        tab2()
        // No time was picked, so the default is 5 s: ticks at 0, 1000 and 2000 ms show 5, 4 and 3.
        click(R.id.tv_ml_click)
        pass(2500)
        assertEquals("3秒后来电", notice())
        // The second press pauses at 3; thirty seconds later nothing has moved and the
        // notification is gone.
        click(R.id.tv_ml_click)
        pass(30000)
        assertEquals(TimerState.Paused(3), Config.timerState)
        assertNull(notice())
        // Resuming shows 3 at once, and ticks at 1000, 2000 and 3000 ms reach 2, 1 and 0, where
        // the call opens.
        click(R.id.tv_ml_click)
        assertEquals("3秒后来电", notice())
        pass(3000)
        assertEquals(TimerState.Finished, Config.timerState)
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, asked.component!!.className)
        val call = Robolectric.buildActivity(IncomingCallActivity::class.java, asked).setup().get()
        call.findViewById<View>(R.id.tv_hang_up).performClick()
        assertTrue(call.isFinishing)
    }

    @Test
    fun idleStopsTheCountAndResets() {
        // Posted straight to Config with no screen involved; delivery and ticks at 0, 1000 and
        // 2000 ms leave Running(3).
        EventBus.getDefault().post(TimerState.Start(5, "a", "1", false, false, 1))
        pass(2000)
        assertEquals(TimerState.Running(3), Config.timerState)
        // Idle drops the pending tick, so nothing counts on or opens afterwards.
        EventBus.getDefault().post(TimerState.Idle)
        pass(10000)
        assertEquals(TimerState.Idle, Config.timerState)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun emptyNameIsRefused() {
        tab2()
        // A lone space counts as empty: the toast shows, the dialog stays open and the default
        // name is unchanged.
        type(R.id.rl_select_people, " ")
        assertEquals("请输入来电姓名", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("张三", v.findViewById<TextView>(R.id.tv_people).text.toString())
    }
}

/*
 * Robolectric test of the fifth tab with storage permissions already granted. It checks that
 * FunctionalDisplayFragment hosts a NetSpeedZLFragment in fl_speed and that each entry view starts
 * its activity, with the file_type extra expected for it.
 */
package com.xy.wifi.earlylink.ui.huoshan

import android.os.Looper
import android.view.View
import app.permission.util.STORAGE_PERMISSIONS
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.MainActivity
import com.xy.wifi.earlylink.ui.huoshan.page.FunctionalDisplayFragment
import com.xy.wifi.earlylink.ui.main.DeepClearActivityXX
import com.xy.wifi.earlylink.ui.main.VideoPhotoActivityXX
import com.xy.wifi.earlylink.ui.netspeed.NetSpeedZLFragment
import com.xy.wifi.earlylink.ui.password.ZLPasswordActivity
import com.xy.wifi.earlylink.ui.phonecool.ZLPhoneCoolingFirstActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsTabTest {
    @Test
    fun entriesOpenTheirScreensAndSpeedTestIsShown() {
        // Granted before the activity is built, so every click below runs with storage permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*STORAGE_PERMISSIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_five).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if no FunctionalDisplayFragment was added or if more than one was.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<FunctionalDisplayFragment>().single()
        assertTrue(tab.childFragmentManager.findFragmentById(R.id.fl_speed) is NetSpeedZLFragment)
        // The third value is the expected file_type extra: 2 for photos, 3 for video, null where
        // the intent carries none.
        listOf(
            Triple(R.id.tv_cooling, ZLPhoneCoolingFirstActivity::class.java, null),
            Triple(R.id.tv_photo, VideoPhotoActivityXX::class.java, 2),
            Triple(R.id.tv_video, VideoPhotoActivityXX::class.java, 3),
            Triple(R.id.tv_deep, DeepClearActivityXX::class.java, null),
            Triple(R.id.tv_password, ZLPasswordActivity::class.java, null),
        ).forEach { (id, screen, type) ->
            main.findViewById<View>(id).performClick()
            // nextStartedActivity removes the oldest recorded intent, so each click is matched
            // with its own start.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(type, started.extras?.get("file_type"))
        }
    }
}

/*
 * Robolectric test that MainActivity starts with ll_one selected, only WifiZLFragment visible and
 * tv_one colored tab_selected, checked once after setup and again after recreate on the same
 * controller.
 */
package com.xy.wifi.earlylink

import android.os.Looper
import android.widget.LinearLayout
import com.xy.wifi.earlylink.ui.MainActivity
import com.xy.wifi.earlylink.ui.main.WifiZLFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnMainActivityWithTabOneSelected() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        for (recreated in listOf(false, true)) {
            // Recreation (rotation, process restore) brings back the tab fragments, and still only one shows.
            if (recreated) controller.recreate()
            val activity = controller.get()
            // Idling lets posted fragment transactions finish before selection and visibility are
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.findViewById<LinearLayout>(R.id.ll_one).isSelected)
            // Filtering on isVisible lets hidden tab fragments stay in the manager without failing
            // the single-fragment check.
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(WifiZLFragment::class.java), shown.map { it.javaClass })
            assertEquals(activity.getColor(R.color.tab_selected), activity.findViewById<android.widget.TextView>(R.id.tv_one).currentTextColor)
        }
    }
}

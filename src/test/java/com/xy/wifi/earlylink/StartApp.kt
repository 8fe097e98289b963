/*
 * start resolves the launcher activity class by name from the launch intent, builds it with that
 * intent, and passes its decor view to visibleTexts. main runs the same test outside a test
 * runner, prints each failure's trace and turns the result into exit code 0 or 1.
 */
package com.xy.wifi.earlylink

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Starts the app the way Robolectric hosts it: the manifest's launcher activity with the
 * application, then prints the visible texts of the screen, top to bottom.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! calls fail the run at once if the package has no launch intent or the intent
        // names no component.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Started ${type.simpleName}")
        visibleTexts(activity.window.decorView).forEach { println(it) }
    }

    companion object {
        fun visibleTexts(root: View): List<String> {
            val found = mutableListOf<Pair<IntArray, String>>()
            fun walk(v: View) {
                // A hidden view prunes its whole subtree, and isShown is also false when any
                // ancestor is hidden.
                if (!v.isShown) return
                if (v is TextView && v.text.isNotBlank()) {
                    val at = IntArray(2).also { v.getLocationOnScreen(it) }
                    found += at to v.text.toString()
                }
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            // Sorts by screen y, then x, so a text at x=300,y=40 comes before one at x=0,y=200,
            // and texts on the same row read left to right.
            return found.sortedWith(compareBy({ it.first[1] }, { it.first[0] })).map { it.second }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

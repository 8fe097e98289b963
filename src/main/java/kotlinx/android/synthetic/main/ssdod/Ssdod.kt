// Stand-in for the retired kotlin-android-extensions views of layout ssdod.
package kotlinx.android.synthetic.main.ssdod

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.view.NumberAnimTextView

/**
 * Each property runs findViewById on every read, so it works only once the activity's content
 * holds these ids, and repeated reads repeat the lookup.
 */
val Activity.rl_main_top: View get() = findViewById(R.id.rl_main_top)
val Activity.tv_start: TextView get() = findViewById(R.id.tv_start)
val Activity.iv_history: View get() = findViewById(R.id.iv_history)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.tv_wifi_name: TextView get() = findViewById(R.id.tv_wifi_name)
val Activity.tv_speed: TextView get() = findViewById(R.id.tv_speed)
/**
 * The three result views are typed as NumberAnimTextView, so callers can animate their numbers
 * directly.
 */
val Activity.tv_down_speed: NumberAnimTextView get() = findViewById(R.id.tv_down_speed)
val Activity.tv_up_speed: NumberAnimTextView get() = findViewById(R.id.tv_up_speed)
val Activity.tv_nds: NumberAnimTextView get() = findViewById(R.id.tv_nds)

/*
 * Plays the fake incoming call that opens when the countdown ends. The caller name and number come
 * from the extras, the background colour is picked by style, and the ringtone and vibration are
 * each optional. Both buttons just close the screen, and onDestroy is the one place that stops the
 * sound and the vibration, whichever way the screen closes.
 */
package com.xy.wifi.earlylink.ui.mulcall

import android.content.Context
import android.graphics.Color
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity

/** The fake call: extras name, number, style (1..STYLES.size), ring, shock. */
class IncomingCallActivity : BaseZLActivity() {
    internal var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null

    override fun setLayoutId() = R.layout.activity_incoming_call

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tv_number).text = intent.getStringExtra("number")
        // Style numbers start at 1, so style 1 takes STYLES[0] and style 3 takes STYLES[2]; a
        // missing extra falls back to 1.
        findViewById<View>(R.id.rl_call).setBackgroundColor(STYLES[intent.getIntExtra("style", 1) - 1])
        if (intent.getBooleanExtra("ring", false)) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            ringtone?.play()
        }
        if (intent.getBooleanExtra("shock", false)) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The pattern 0, 1000, 1000 means no delay, one second on and one second off; repeat
            // index 0 loops it until cancel in onDestroy.
            vibrator?.vibrate(longArrayOf(0, 1000, 1000), 0)
        }
        findViewById<View>(R.id.tv_answer).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_hang_up).setOnClickListener { finish() }
    }

    /** However the call screen closes, the ring and the vibration end with it. */
    override fun onDestroy() {
        ringtone?.stop()
        vibrator?.cancel()
        super.onDestroy()
    }

    override fun initData() {
    }

    companion object {
        /** The call screen's looks: its background colour, by style number. */
        val STYLES = intArrayOf(Color.parseColor("#2E7D32"), Color.parseColor("#1565C0"), Color.parseColor("#212121"))
    }
}

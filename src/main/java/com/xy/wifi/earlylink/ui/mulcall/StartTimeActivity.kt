/*
 * Offers four countdown delays of 5, 10, 30 and 60 seconds through the shared pick helper below,
 * with 5 as the default when no time is passed.
 */
package com.xy.wifi.earlylink.ui.mulcall

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity

/** Delay picker: "time" in, result 102 with "selectTime". */
class StartTimeActivity : BaseZLActivity() {
    override fun setLayoutId() = R.layout.activity_mulcall_pick

    override fun initView(savedInstanceState: Bundle?) =
        pick(intArrayOf(5, 10, 30, 60), intent.getIntExtra("time", 5), 102, "selectTime") { "${it}s后" }

    override fun initData() {
    }
}

/** One row per value, the current one coloured; a row returns its value and closes. */
internal fun BaseZLActivity.pick(values: IntArray, current: Int, code: Int, key: String, label: (Int) -> String) {
    // Rows go into ll_items in array order, so with current 10 the second row is blue. setResult
    // passes code as the result code, so a caller tells the pickers apart by 102 or 103 and reads
    // the value under key.
    val list = findViewById<LinearLayout>(R.id.ll_items)
    for (v in values) list.addView(TextView(this).apply {
        text = label(v)
        textSize = 18f
        setPadding(48, 36, 48, 36)
        setTextColor(if (v == current) Color.parseColor("#1E88E5") else Color.BLACK)
        setOnClickListener {
            setResult(code, Intent().putExtra(key, v))
            finish()
        }
    })
}

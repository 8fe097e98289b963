/*
 * Lists the call-screen styles numbered 1 to STYLES.size, so three colours give rows 来电样式1 to
 * 来电样式3, and marks the style passed in.
 */
package com.xy.wifi.earlylink.ui.mulcall

import android.os.Bundle
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity

/** Call-screen style picker: "style" in, result 103 with "selectStyle". */
class SelectStyleActivity : BaseZLActivity() {
    override fun setLayoutId() = R.layout.activity_mulcall_pick

    override fun initView(savedInstanceState: Bundle?) =
        pick(IntArray(IncomingCallActivity.STYLES.size) { it + 1 }, intent.getIntExtra("style", 1), 103, "selectStyle") { "来电样式$it" }

    override fun initData() {
    }
}

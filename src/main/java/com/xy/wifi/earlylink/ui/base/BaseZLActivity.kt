/*
 * Template activity: onCreate sets the subclass layout, then calls initView with the saved state,
 * then initData, so initData can use the bound views.
 */
package com.xy.wifi.earlylink.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class BaseZLActivity : FragmentActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}

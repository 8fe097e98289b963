/*
 * Keeps the application as a static context for getContext, then attaches the permission requester
 * and registers Config at start. Because context is lateinit, getContext throws if called before
 * onCreate assigns it.
 */
package com.xy.wifi.earlylink.app

import android.app.Application
import android.content.Context
import com.xy.wifi.earlylink.ui.mulcall.Config
import lib.permission.common.core.PermissionRequester

class ZLMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        PermissionRequester.getInstance().attach(this)
        Config.register(this)
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}

/*
 * Home Wi-Fi tab that lists the networks WifiScanner reports through one observer. Scans start on
 * resume and when the tab is shown again. Each result replaces the list, and the connected
 * network's name is stored in ZLSourceConfig. The speed button needs a connected network in the
 * latest result, otherwise a tip leads to the Wi-Fi list; a location denial shows a tip and then
 * asks for fine location.
 */
package com.xy.wifi.earlylink.ui.main

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.click
import app.permission.util.common.config.ZLSourceConfig
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.adapter.ZLWifiAdapter
import com.xy.wifi.earlylink.dialog.WifiInfoTipDialogZL
import com.xy.wifi.earlylink.ui.base.BaseZLFragment
import com.xy.wifi.earlylink.ui.netspeed.NetSpeedZLActivity
import com.xy.wifi.earlylink.wificore.WifiInfo
import lib.permission.common.core.PermissionRequester
import lib.permission.common.core.callback.PermissionCallback
import lib.permission.common.core.model.PermissionGroup
import lib.permission.common.core.model.PermissionItem
import lib.wifi.common.core.connect.WifiObserver
import lib.wifi.common.core.connect.WifiScanner
import org.jetbrains.anko.startActivity

/** Tab 1: nearby networks, and the ways to the Wi-Fi list and the speed test. */
class WifiZLFragment : BaseZLFragment() {
    private lateinit var adapter: ZLWifiAdapter
    /**
     * Null until the first scan result, so speed taps before that take the tip path.
     */
    private var wifiList: List<WifiInfo>? = null

    override fun setLayoutResId(): Int = R.layout.fragment_wifi_home

    override fun initView() {
        adapter = ZLWifiAdapter(requireActivity(), this)
        requireView().findViewById<RecyclerView>(R.id.rv_wifi).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        requireView().findViewById<View>(R.id.tv_wifi_list).click {
            requireContext().startActivity<WifiListActivity>()
        }
        requireView().findViewById<View>(R.id.tv_speed).click {
            // == true also covers a null list.
            if (wifiList?.any { it.connected } == true) {
                requireContext().startActivity<NetSpeedZLActivity>()
            } else {
                showTip(2) { requireContext().startActivity<WifiListActivity>() }
            }
        }
    }

    /** Scans only while resumed: onResume runs the first scan, so none is doubled at start. */
    override fun initData() {
        if (isResumed) WifiScanner.scan(requireContext(), observer)
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Fires only for show and hide transactions; the rescan still passes initData's isResumed
        // check.
        if (!hidden) initData()
    }

    private fun showTip(step: Int, then: () -> Unit) {
        val dialog = WifiInfoTipDialogZL(requireActivity(), step)
        dialog.setSurekListen(object : WifiInfoTipDialogZL.OnClickListen {
            // The step passed back is ignored; the captured action decides what happens.
            override fun onClickAgree(step: Int) = then()
        })
        dialog.show()
    }

    /**
     * Initialised at construction, before any lifecycle callback, so it exists when initData first
     * passes it to the scanner.
     */
    private val observer = object : WifiObserver {
        override fun onGpsPermissionDeny() {}

        override fun onLocationPermissionDeny() {
            showTip(1) {
                PermissionRequester.getInstance().checkAndRequest(
                    PermissionGroup.build(Manifest.permission.ACCESS_FINE_LOCATION),
                    object : PermissionCallback {
                        // A grant rescans through initData, so it still scans only while the
                        // fragment is resumed.
                        override fun onAllPermissionOk(allNeedPermissions: Array<PermissionItem>) = initData()

                        override fun onPermissionDenied(lackPermissions: Array<PermissionItem>) {}
                    })
            }
        }

        override fun onWiFiListChange(list: List<WifiInfo>?) {
            wifiList = list
            // Only the first connected entry is recorded; when none is connected the stored name
            // is left as it was.
            list?.firstOrNull { it.connected }?.let { ZLSourceConfig.getInstance().setWifiName(it.ssid) }
            adapter.setList(list)
        }

        override fun onWifiStateChange(isOpen: Boolean) {}
    }
}

/*
 * Shows nearby Wi-Fi networks in two lists, splitting scan results by whether their SSID appears
 * in a JSON list of previously connected SSIDs kept in MMKV under "connect_ssid". A WifiScanner
 * scan reports back through wiFiObserver, which switches between the Wi-Fi-off, location-denied
 * and list panels and fills both adapters. Tapping a row registers WiFiConnectReceiver, starts a
 * connect with or without a password dialog, and shows a loading dialog. The receiver's CONNECTED
 * or DISCONNECTED handling calls connectChange, which updates the stored SSID list, unregisters
 * the receiver and rescans two seconds later.
 */
package com.xy.wifi.earlylink.ui.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.permission.util.common.config.ZLSourceConfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.app.ZLMyApplication
import com.xy.wifi.earlylink.dialog.WFConnectLoadingDialog
import com.xy.wifi.earlylink.dialog.WiFiConnectDialog
import com.xy.wifi.earlylink.dialog.WiFiDisconnectDialog
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.MmkvUtil
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.StatusBarUtil
import com.xy.wifi.earlylink.util.ToastUtils
import com.xy.wifi.earlylink.wificore.JSWifiAdapter
import com.xy.wifi.earlylink.wificore.WiFiSwitchPresenter
import com.xy.wifi.earlylink.wificore.WifiInfo

import lib.permission.common.core.PermissionRequester
import lib.permission.common.core.callback.PermissionCallback
import lib.permission.common.core.model.PermissionGroup
import lib.permission.common.core.model.PermissionItem
import lib.wifi.common.core.connect.GpsGuideDialog
import lib.wifi.common.core.connect.WifiConnectCallback
import lib.wifi.common.core.connect.WifiConnectionInfo
import lib.wifi.common.core.connect.WifiConnector
import lib.wifi.common.core.connect.WifiObserver
import lib.wifi.common.core.connect.WifiScanner
import lib.wifi.common.core.connect.WifiState
import lib.wifi.common.core.connect.WifiStateProvider
import lib.wifi.common.core.connect.WifiSwitchListener
import lib.wifi.common.core.ext.withPermissionTip

/**
 * Implements WifiConnectCallback through connectChange, which WiFiConnectReceiver calls directly
 * once the tapped network connects or disconnects.
 */
class WifiListActivity : BaseZLActivity(), WifiConnectCallback {

    /**
     * Last Wi-Fi on/off state reported by the observer; setConnectInfo returns early while it is
     * false.
     */
    private var wifiOpen: Boolean = false
    /**
     * Starts true and turns false only when location permission is denied; pull-to-refresh, a
     * granted permission request and connectChange all set it back to true before rescanning.
     */
    private var wifiLoca: Boolean = true
    /**
     * Holds networks whose SSID is in the stored connected list. Both adapters are created in
     * initView before the first scan starts, which the observer's non-null assertions depend on.
     */
    private var knownWifiAdapter: JSWifiAdapter? = null
    private var otherWifiAdapter: JSWifiAdapter? = null
    /**
     * Row tapped last; the receiver compares every broadcast against it, so onItemClick sets it
     * before registering the receiver.
     */
    private var currClickInfo: WifiInfo? = null
    private var currConnectInfo: WifiInfo? = null

    /**
     * Appends the SSID only when it is absent, so duplicates never build up. For example, stored
     * ["A"] plus "A" writes nothing, while plus "B" writes ["A","B"]; the whole list is
     * re-serialized and overwritten each time.
     */
    private fun addConnectedSsid(ssid: String) {
        val list = getConnectedSsids()
        val find = list.firstOrNull { ssid == it }
        find ?: run {
            list.add(ssid)
            val json = Gson().toJson(list)
            MmkvUtil.set("connect_ssid", json)
        }
    }


    /**
     * Any exception while reading or parsing is caught, and an empty mutable list is returned
     * instead, as it is when nothing is stored yet.
     */
    fun getConnectedSsids(): MutableList<String> {
        var list = mutableListOf<String>()
        try {
            val ssids = MmkvUtil.getString("connect_ssid")
            // TypeToken keeps the generic list type, so Gson builds a list of strings rather than
            // a list of raw objects.
            val listType = object : TypeToken<MutableList<String>?>() {}.type
            // Callers mutate and re-save the returned list, which is why a mutable list is kept
            // even as the fallback.
            list = Gson().fromJson<MutableList<String>>(ssids, listType) ?: list
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Created lazily by getReceiver and kept for the activity's life, so the same instance is both
     * registered and unregistered.
     */
    private var mBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Deferred work, invoked from onActivityResult only when the app may write system settings.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Created once by loading and reused. It is dismissed by the ten-second timeout, by unLoading
     * on a password error, and two seconds after connectChange.
     */
    private var wfConnectLoadingDialog: WFConnectLoadingDialog? = null

    /**
     * Receives scan and state callbacks from WifiScanner.scan. The location-denied and list
     * callbacks first look up a view and return if it is null, so they do nothing when the layout
     * is not present.
     */
    private val wiFiObserver = object : WifiObserver {
        override fun onGpsPermissionDeny() {
            showGpsGuideDialog()
        }

        // Closes the GPS guide dialog once location services are enabled; a disabled state leaves
        // the dialog showing.
        fun onGpsStateChange(enabled: Boolean) {
            if (enabled && mGpsGuideDialog != null) {
                if (mGpsGuideDialog!!.isShowing) {
                    mGpsGuideDialog!!.dismiss()
                }
            }
        }

        // Records the denial so setConnectInfo keeps the location panel up, then swaps to that
        // panel and wires its button to a fresh permission request.
        override fun onLocationPermissionDeny() {
            wifiLoca = false
            if (findViewById<LinearLayout>(R.id.ll_wifi_list) == null) {
                return
            }
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                // Here the request is wrapped in withPermissionTip, unlike the same request in
                // setConnectInfo.
                withPermissionTip(this@WifiListActivity) {
                    PermissionRequester.getInstance().checkAndRequest(
                        PermissionGroup.build(Manifest.permission.ACCESS_FINE_LOCATION),
                        object : PermissionCallback {
                            // Granting restores location mode and rescans, so the list replaces
                            // the panel.
                            override fun onAllPermissionOk(allNeedPermissions: Array<PermissionItem>) {
                                wifiLoca = true
                                getWifiList()
                            }

                            override fun onPermissionDenied(lackPermissions: Array<PermissionItem>) {
                                // Denial only leads to the toast in toSetting.
                                toSetting()
                            }
                        })
                }
            }
        }

        // A non-empty result is split by exact SSID match against the stored list, keeping scan
        // order. For example, stored ["Home"] and scan [Home, Cafe, Shop] give known [Home] and
        // other [Cafe, Shop]. A null or empty result hides both sections and shows the empty view.
        override fun onWiFiListChange(list: List<WifiInfo>?) {
            if (list != null && list.size != 0) {
                currConnectInfo = list[0]
                if (findViewById<LinearLayout>(R.id.ll_list_1) == null) {
                    return
                }
                // ll_list_1 is left untouched here; showWifiOpen later sets it from the known
                // list's size.
                findViewById<LinearLayout>(R.id.ll_list_2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_list_empty).visibility = View.GONE
                val connectedSsids = getConnectedSsids()
                val list1 = ArrayList<WifiInfo>()
                val list2 = ArrayList<WifiInfo>()
                for (info in list) {
                    val find = connectedSsids.firstOrNull { it == info.ssid }
                    if (find == null) {
                        list2.add(info)
                    } else {
                        list1.add(info)
                    }
                }
                // setNewInstance replaces each adapter's data, so both lists are rebuilt from
                // every scan rather than merged.
                knownWifiAdapter!!.setNewInstance(list1)
                knownWifiAdapter!!.notifyDataSetChanged()
                otherWifiAdapter!!.setNewInstance(list2)
                otherWifiAdapter!!.notifyDataSetChanged()
                // Uses the full scan list, so the connected SSID is found whichever section it
                // falls into.
                saveWifiName(list)
            } else {
                if (findViewById<LinearLayout>(R.id.ll_list_1) == null) {
                    return
                }
                findViewById<LinearLayout>(R.id.ll_list_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_list_2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_list_empty).visibility = View.VISIBLE
            }
        }

        // The state is stored first because setConnectInfo, which runs from showWifiOpen, returns
        // early while wifiOpen is false.
        override fun onWifiStateChange(isOpen: Boolean) {
            wifiOpen = isOpen
            if (isOpen) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }
    }


    private val writeSettingsPermissions = arrayOf(Manifest.permission.WRITE_SETTINGS)

    fun getWriteSettingsPermissions(): Array<String> {
        return writeSettingsPermissions
    }

    private val TAG = "WiFiConnectReceiver"
    /**
     * Returns the single WiFiConnectReceiver. The null check is repeated inside the lock, so only
     * one instance is ever stored.
     */
    private fun getReceiver(): BroadcastReceiver? {
        if (mBroadcastReceiver == null) {
            synchronized(WiFiConnectReceiver::class.java) {
                if (mBroadcastReceiver == null) {
                    mBroadcastReceiver = WiFiConnectReceiver()
                }
            }
        }
        return mBroadcastReceiver
    }

    /**
     * Every rescan path goes through here with the same wiFiObserver, so results always land in
     * the same handlers.
     */
    fun getWifiList() {
        WifiScanner.scan(this, wiFiObserver)
    }

    /**
     * Shows the reused loading dialog and posts its own ten-second timer for each call.
     */
    fun loading() {
        if (wfConnectLoadingDialog == null) {
            wfConnectLoadingDialog = WFConnectLoadingDialog(this)
            wfConnectLoadingDialog!!.show()
        } else {
            wfConnectLoadingDialog?.show()
        }
        // When the timer fires after 10000 ms and the dialog is still showing, the dialog is
        // dismissed and a toast is shown; a dialog already closed is left alone.
        Handler(Looper.getMainLooper()).postDelayed({
            wfConnectLoadingDialog?.run {
                if (this.isShowing) {
                    this.dismiss()
                    ToastUtils.showShort("连接失败")
                }
            }
        }, 10000)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_list
    }

    /**
     * Creates both adapters before starting the first scan, since the observer's list callback
     * asserts that they are non-null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(
            this@WifiListActivity, findViewById<RelativeLayout>(R.id.rl_wifi_list_all)
        )
        knownWifiAdapter = JSWifiAdapter(this, 1, this)
        otherWifiAdapter = JSWifiAdapter(this, 2, this)

        WifiScanner.scan(this, wiFiObserver)

        findViewById<RecyclerView>(R.id.rv_wifi_list1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_wifi_list1).adapter = knownWifiAdapter
        // Both lists send child-view clicks to onItemClick, which reads the row from whichever
        // adapter fired.
        knownWifiAdapter?.setOnItemChildClickListener { adapter, view, i ->
            onItemClick(adapter, i, this@WifiListActivity)
        }

        findViewById<RecyclerView>(R.id.rv_wifi_list2).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_wifi_list2).adapter = otherWifiAdapter
        otherWifiAdapter?.setOnItemChildClickListener { adapter, view, i ->
            onItemClick(adapter, i, this@WifiListActivity)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            // Clears the location-denied flag and rescans. The refresh indicator closes at once,
            // not when results arrive.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                wifiLoca = true
                getWifiList()
                refreshLayout.finishRefresh()
            }

        })
    }

    /**
     * A connected row opens a dialog leading to the system Wi-Fi settings. Any other row either
     * connects straight away, when its SSID is already among WifiManager's configured networks, or
     * asks for a password first. The receiver is registered on every tap, before either branch
     * runs.
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        i: Int,
        activity: WifiListActivity
    ) {
        var info = adapter.data[i] as WifiInfo
        currClickInfo = info

        registerReceiver()
        if (info.isConnected) {
            val wiFiDisconnectDialog = WiFiDisconnectDialog(
                this@WifiListActivity
            )
            wiFiDisconnectDialog.setOnSelectButtonListener(object :
                WiFiDisconnectDialog.OnSelectButtonListener {
                    override fun sure() {
                        // 跳转设置
                        val intent0 = Intent(Settings.ACTION_WIFI_SETTINGS)
                        activity.startActivity(intent0)
                    }
                })
            wiFiDisconnectDialog.show()
        } else {
            val wifiManager: WifiManager =
                applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            // Configured SSIDs come back wrapped in quotes, so the quotes are stripped before
            // comparing; for example "\"Home\"" becomes Home and matches a row with SSID Home.
            for (oldConfig in wifiManager.configuredNetworks) {
                if (oldConfig.SSID.replace("\"", "") == info.ssid) {
                    // 无弹框
                    activity.loading()
                    WifiConnector.getInstance().connect(info.ssid, info.password)
                    // Returns on the first match, so neither the password dialog nor a second
                    // connect runs.
                    return
                }
            }
            // The dialog gets an empty string when the row has no SSID.
            val ssid = info.ssid ?: ""
            val wiFiConnectDialog = WiFiConnectDialog(
                this@WifiListActivity, ssid
            )
            wiFiConnectDialog.setOnSelectButtonListener(object :
                WiFiConnectDialog.OnSelectButtonListener {
                override fun sure(password: String) {
                    activity.loading()
                    // The typed password is passed along with the row's stored password.
                    WifiConnector.getInstance().connect(info.ssid, info.password, password)
                }
            })
            wiFiConnectDialog.show()
        }
    }

    private var mGpsGuideDialog: GpsGuideDialog? = null
    /**
     * Builds the dialog once and shows it only when it is not already visible, so repeated denials
     * never stack dialogs.
     */
    fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = GpsGuideDialog(this@WifiListActivity, R.style.GpsGuideDialogTheme)
        }
        mGpsGuideDialog?.run {
            if (!this.isShowing) {
                this.show()
            }
        }
    }

    /**
     * Only shows a long toast; it does not open any settings screen.
     */
    fun toSetting() {
        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }

    /**
     * An inner class, so it can read currClickInfo and call the activity's methods. Network-state
     * broadcasts decide whether the tapped network connected or dropped, and supplicant broadcasts
     * detect an authentication error.
     */
    inner class WiFiConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                // Any exception raised while reading the network info is printed, and the
                // broadcast is then ignored.
                try {
                    if (intent.hasExtra(WifiManager.EXTRA_NETWORK_INFO)) {
                        val netInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        val state = netInfo!!.detailedState
                        Log.e(TAG, "" + state.toString())
                        when (state) {
                            NetworkInfo.DetailedState.IDLE -> {
                                Log.e(TAG, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.SCANNING -> {
                                Log.e(TAG, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.CONNECTING -> {
                                Log.e(TAG, "CONNECTING")
                            }
                            NetworkInfo.DetailedState.AUTHENTICATING -> {
                                Log.e(TAG, "AUTHENTICATING")
                            }
                            NetworkInfo.DetailedState.OBTAINING_IPADDR -> {
                                Log.e(TAG, "OBTAINING_IPADDR： 额外信息："+netInfo.extraInfo)
                            }
                            NetworkInfo.DetailedState.CONNECTED -> {
                                Log.e(TAG, "CONNECTED")
                                // 连接成功
                                val connectedSsid = WifiConnectionInfo.connectedSsid()
                                if (currClickInfo != null && currClickInfo!!.isConnected.not()) {
                                    if (connectedSsid.replace("\"", "") == currClickInfo?.ssid) {
                                        connectChange("CONNECTED", currClickInfo?.ssid!!)
                                        ToastUtils.showShort("连接成功")
                                    }
                                }
                            }
                            NetworkInfo.DetailedState.DISCONNECTING -> {
                                Log.e(TAG, "DISCONNECTED")
                            }
                            NetworkInfo.DetailedState.DISCONNECTED -> {
                                Log.e(TAG, "DISCONNECTED")
                                // 连接断开
                                if (currClickInfo != null && currClickInfo!!.isConnected) {
                                    connectChange("DISCONNECTED", currClickInfo?.ssid!!)
                                }
                            }
                            NetworkInfo.DetailedState.SUSPENDED -> {
                                Log.e(TAG, "SUSPENDED")
                            }
                            NetworkInfo.DetailedState.FAILED -> {
                                Log.e(TAG, "FAILED")
                            }
                            NetworkInfo.DetailedState.BLOCKED -> {
                                Log.e(TAG, "BLOCKED")
                            }
                            else -> {
                                Log.e(TAG, "Default")
                            }
                        }
                    } else {
                        Log.e(TAG, "广播中没有：WifiManager.EXTRA_NETWORK_INFO")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else if (intent?.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                // The error code defaults to -1 when the extra is absent, so only an explicit
                // authentication error closes the dialog, notifies WifiConnector and shows a
                // toast. The receiver stays registered in this case.
                val errorCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                if (errorCode == WifiManager.ERROR_AUTHENTICATING) {
                    unLoading()
                    WifiConnector.getInstance().notifyConnectError(currClickInfo?.ssid, currClickInfo?.password, true)
                    ToastUtils.showShort("密码错误")
                }
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private fun unLoading() {
        wfConnectLoadingDialog?.run {
            if (this.isShowing) {
                this.dismiss()
            }
        }
    }

    /**
     * The reference is kept after unregistering, so later calls try again. The exception thrown
     * for a receiver that is not registered is swallowed.
     */
    private fun unRegisterReceiver() {
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds a filter for both network-state and supplicant-state actions and registers the single
     * receiver instance with it.
     */
    fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // 密码错误好像要通过这个监听
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        registerReceiver(getReceiver(), intentFilter)
    }

    /**
     * Wires the back button to finish the activity.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        getNetSpeedData()
    }

    /**
     * Builds a presenter that rescans once Wi-Fi switches on. It is created just before the enable
     * request in showWifiClose, so the switch is caught.
     */
    private fun wifiSwitchListener() {
        WiFiSwitchPresenter(this@WifiListActivity, object : WifiSwitchListener {
            override fun wifiSwitchOpen() {
                getWifiList()
            }
        })
    }

    /**
     * Shows the Wi-Fi-off panel. Its button, set through RxUtils.doubleClick, registers the switch
     * listener and then asks WifiManager to enable Wi-Fi; the request is skipped if the service is
     * not a WifiManager.
     */
    fun showWifiClose() {
        findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_wifi_open2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                wifiSwitchListener()
                val wifiManager: WifiManager? =
                    applicationContext.getSystemService(WIFI_SERVICE) as? WifiManager
                wifiManager?.setWifiEnabled(true)
            }
        })
    }

    /**
     * After two seconds, reads the current WifiState and sets the panels through setConnectInfo.
     * In each adapter it then marks as selected the row whose SSID matches the current connection
     * with quotes stripped, and moves the row flagged isConnected to the top. For example, [A, B,
     * C] with B connected becomes [B, A, C].
     */
    fun showWifiOpen() {
        Handler(Looper.getMainLooper()).postDelayed({
            val wifiData = WifiStateProvider.current()
            setConnectInfo(wifiData)
            knownWifiAdapter?.run {
                data.forEach { info ->
                    if (wifiData.enabled.not()) {
                        info.isSelected = false
                    } else {
                        info.isSelected = !wifiData.ssid.isNullOrEmpty() &&
                                wifiData.ssid!!.replace("\"", "") == info.ssid
                    }
                }
                // 当前连接置顶
                val connect = data.find { it.isConnected }
                // The check indexOf > 0 skips the move when the connected row is already first.
                if (connect != null && data.indexOf(connect) > 0) {
                    data.remove(connect)
                    data.add(0, connect)
                }
                // Only the known section's visibility follows its size here; the other section
                // keeps what onWiFiListChange set.
                if (data.size > 0) {
                    this@WifiListActivity.findViewById<LinearLayout>(R.id.ll_list_1).visibility = View.VISIBLE
                } else {
                    this@WifiListActivity.findViewById<LinearLayout>(R.id.ll_list_1).visibility = View.GONE
                }
                saveWifiName(data)
                notifyDataSetChanged()
            }
            otherWifiAdapter?.run {
                data.forEach { info ->
                    if (wifiData.enabled.not()) {
                        info.isSelected = false
                    } else {
                        info.isSelected = !wifiData.ssid.isNullOrEmpty() &&
                                wifiData.ssid!!.replace("\"", "") == info.ssid
                    }
                }
                // 当前连接置顶
                val connect = data.find { it.isConnected }
                if (connect != null && data.indexOf(connect) > 0) {
                    data.remove(connect)
                    data.add(0, connect)
                }
                saveWifiName(data)
                notifyDataSetChanged()
            }
        }, 2000)
    }

    /**
     * Does nothing while Wi-Fi is recorded as off. Otherwise it shows the list panel, and if
     * location was denied it switches to the location panel and wires that panel's button to
     * request the permission directly.
     */
    private fun setConnectInfo(wifiData: WifiState) {
        if (wifiOpen.not()) {
            return
        }
        if (wifiData.enabled) {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.VISIBLE
        }
        if (wifiLoca.not()) {
            findViewById<LinearLayout>(R.id.ll_wifi_no_open).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wifi_no_loca).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener {
                PermissionRequester.getInstance().checkAndRequest(
                    PermissionGroup.build(Manifest.permission.ACCESS_FINE_LOCATION),
                    object : PermissionCallback {
                        override fun onAllPermissionOk(allNeedPermissions: Array<PermissionItem>) {
                            wifiLoca = true
                            getWifiList()
                        }

                        override fun onPermissionDenied(lackPermissions: Array<PermissionItem>) {
                            toSetting()
                        }
                    })
            }
        }
    }

    /**
     * Pushes the SSID of the first row flagged isConnected into ZLSourceConfig. If no row is
     * connected, or that row's SSID is null or empty, the stored name stays unchanged.
     */
    fun saveWifiName(data: List<WifiInfo>) {
        data.find { it.isConnected }?.run {
            if (this.ssid.isNullOrEmpty().not()) {
                ZLSourceConfig.getInstance().setWifiName(this.ssid!!)
            }
        }
    }

    /**
     * Updates the stored SSID list so the network moves between the known and other lists on the
     * next scan. It then unregisters the receiver at once and, two seconds later, closes the
     * loading dialog and rescans with location mode restored. Statuses other than the two handled
     * here still unregister and rescan.
     */
    override fun connectChange(status: String, ssid: String) {
        Log.e("wifi connect status = ", status)
        when (status) {
            "CONNECTED" -> {
                addConnectedSsid(ssid)
            }
            "DISCONNECTED" -> {
                removeConnectedSsid(ssid)
            }
            else -> {
            }
        }
        unRegisterReceiver()
        Handler(Looper.getMainLooper()).postDelayed({
            unLoading()
            wifiLoca = true
            getWifiList()
        }, 2000)
    }

    /**
     * Rewrites storage only when the SSID is present; an absent SSID changes nothing.
     */
    private fun removeConnectedSsid(ssid: String) {
        val list = getConnectedSsids()
        val find = list.firstOrNull { ssid == it }
        find?.run {
            list.remove(ssid)
            val json = Gson().toJson(list)
            MmkvUtil.set("connect_ssid", json)
        }
    }

    /**
     * Acts only on request code 999. If the app can now write system settings the pending action
     * runs; otherwise a long toast is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if (Settings.System.canWrite(ZLMyApplication.getContext())) {
                pendingAction?.invoke()
                return
            }
            ToastUtils.showLong("此功能需要开启权限才可使用")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A tap registers the receiver; it stays registered when no connect outcome arrives.
        unRegisterReceiver()
    }




    private fun getNetSpeedData() {
    }

}

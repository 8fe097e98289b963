/*
 * Wires the tool entries of the tab: cooling and password open directly, while photo, video and
 * deep clean first pass the storage permission check. The speed test fragment is embedded into
 * fl_speed once.
 */
package com.xy.wifi.earlylink.ui.huoshan.page

import android.content.Context
import android.view.View
import app.permission.util.STORAGE_PERMISSIONS
import app.permission.util.checkAndRequestPermissions
import app.permission.util.click
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLFragment
import com.xy.wifi.earlylink.ui.main.DeepClearActivityXX
import com.xy.wifi.earlylink.ui.main.VideoPhotoActivityXX
import com.xy.wifi.earlylink.ui.netspeed.NetSpeedZLFragment
import com.xy.wifi.earlylink.ui.password.ZLPasswordActivity
import com.xy.wifi.earlylink.ui.phonecool.ZLPhoneCoolingFirstActivity
import org.jetbrains.anko.startActivity

/** Tab 5: the tool entries, with the speed test below them. */
class FunctionalDisplayFragment : BaseZLFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_functional_display

    override fun initView() {
        // requireView works here because initView runs from onViewCreated.
        val v = requireView()
        v.findViewById<View>(R.id.tv_cooling).click { context.startActivity<ZLPhoneCoolingFirstActivity>() }
        // file_type 2 and 3 select the photo and video lists in VideoPhotoActivityXX.
        v.findViewById<View>(R.id.tv_photo).click { clean { startActivity<VideoPhotoActivityXX>("file_type" to 2) } }
        v.findViewById<View>(R.id.tv_video).click { clean { startActivity<VideoPhotoActivityXX>("file_type" to 3) } }
        v.findViewById<View>(R.id.tv_deep).click { clean { startActivity<DeepClearActivityXX>() } }
        v.findViewById<View>(R.id.tv_password).click { context.startActivity<ZLPasswordActivity>() }
        // After recreation the child fragment manager restores the speed fragment itself; adding
        // it again without this check would stack a second copy.
        if (childFragmentManager.findFragmentById(R.id.fl_speed) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_speed, NetSpeedZLFragment()).commit()
        }
    }

    /** The clean entries open their screen once storage is granted. */
    private fun clean(open: Context.() -> Unit) {
        val activity = requireActivity()
        // open runs with the activity as receiver, and only once every storage permission is
        // granted, either already or after the dialog.
        checkAndRequestPermissions(activity, *STORAGE_PERMISSIONS) { activity.open() }
    }

    override fun initData() {
    }
}

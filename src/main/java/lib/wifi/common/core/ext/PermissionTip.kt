package lib.wifi.common.core.ext

import android.app.Activity
import com.xy.wifi.earlylink.dialog.WifiInfoTipDialogZL

/** Explains why location is needed (tip step 5); [block] runs on its button. */
fun withPermissionTip(activity: Activity, block: () -> Unit) {
    val dialog = WifiInfoTipDialogZL(activity, 5)
    dialog.setSurekListen(object : WifiInfoTipDialogZL.OnClickListen {
        override fun onClickAgree(step: Int) = block()
    })
    dialog.show()
}

/*
 * Permission-denied dialog on ZLBaseDialog with no animators, so dismiss closes at once. Sure
 * opens this app's details page in system settings; cancel only closes.
 */
package com.xy.wifi.earlylink.ui.huoshan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import app.permission.util.click
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.dialog.ZLBaseDialog

/** Shown after a permission was denied; type 0: storage. Opens the app's system settings or closes. */
class XXDialog(context: Context, var type: Int = 0) : ZLBaseDialog(context) {

    override fun getContentViewId() = R.layout.dialog_xx

    override fun init() {
        // Other types keep the text from the layout.
        if (type == 0) findViewById<TextView>(R.id.tv_content).text = "需要存储权限才能清理文件，请在设置中开启。"
        findViewById<TextView>(R.id.tv_sure).click {
            // The package-scheme URI selects this app's own details page.
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)))
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
    }

    /**
     * 80% of screen width, so 864 px on a 1080 px screen.
     */
    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}

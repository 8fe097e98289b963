/*
 * Shows a tip dialog whose button label and message are chosen by a step number. Step 1 asks the
 * user to turn on location, step 5 asks them to authorize location information, and steps 2 or 3
 * ask them to connect to a WiFi network. Tapping sure passes the same step back through
 * OnClickListen so the caller can decide what to open, then dismisses. Cancel only dismisses.
 */
package com.xy.wifi.earlylink.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import app.permission.util.click
import com.xy.wifi.earlylink.R

class WifiInfoTipDialogZL(val activity: Activity, private var step: Int) : ZLBaseDialog(activity) {
    interface OnClickListen {
        fun onClickAgree(step: Int)
    }



    override fun getContentViewId(): Int {
        return R.layout.dialog_wifi_info_tip
    }

    var onClickListen: OnClickListen? = null


    override fun init() {
        // Any other step value leaves the button and message texts from the layout unchanged.
        when(step){
            1->
            {
                findViewById<TextView>(R.id.tv_sure).text="去开启"
                findViewById<TextView>(R.id.tv_content).text="您还未开启定位，请先获取定位权限"
            }

            5->{
                findViewById<TextView>(R.id.tv_sure).text="一键开启"
                findViewById<TextView>(R.id.tv_content).text="由于手机系统的限制，需要您授权手机的位置信息"
            }

            2,3->
            {
                findViewById<TextView>(R.id.tv_sure).text="去连接"
                findViewById<TextView>(R.id.tv_content).text="您还未连接WiFi，请先连接一个WiFi"
            }
        }
        findViewById<TextView>(R.id.tv_sure).click {
            // The ?. call skips the callback when no listener has been set, but the dialog still
            // closes.
            onClickListen?.onClickAgree(step)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }



    /*设置按钮回调*/
    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }


    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}

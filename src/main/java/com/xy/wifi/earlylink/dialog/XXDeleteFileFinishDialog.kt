/*
 * Shows a one-button notice after files are deleted. Tapping sure calls the optional OnClickListen
 * and then dismisses. No cancel handler is attached here, so sure is the only button wired.
 */
package com.xy.wifi.earlylink.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.permission.util.click
import com.xy.wifi.earlylink.R

class XXDeleteFileFinishDialog(private val mContext: Context) : ZLBaseDialog(mContext) {
    /**
     * This is a plain interface rather than a fun interface, so Kotlin callers must pass an object
     * expression instead of a lambda.
     */
    interface OnClickListen {
        fun onClickAgree()
    }



    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_file_finish_xx
    }

    var onClickListen: OnClickListen? = null


    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }


    }



    /*设置按钮回调*/
    fun setOnClickAgree(onClickListen: OnClickListen) {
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

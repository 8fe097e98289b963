/*
 * Asks the user to confirm deleting the files they have checked, with the count shown in the
 * message. Sure notifies OnClickListen before dismissing, and cancel only dismisses.
 */
package com.xy.wifi.earlylink.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.permission.util.click
import com.xy.wifi.earlylink.R

class XXDeleteFileDialog(private val mContext: Context, var size: Int = 0) : ZLBaseDialog(mContext) {
    /**
     * Declared as a fun interface, so callers can pass a lambda to setOnClickAgree.
     */
    fun interface OnClickListen {
        fun onClickAgree()
    }



    override fun getContentViewId(): Int {
        return R.layout.dialog_delete_file_xx
    }

    var onClickListen: OnClickListen? = null


    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

        // The message reads size at the moment init runs. For example, size = 3 gives
        // 您勾选了3个文件，是否确认删除？, and the default gives a count of 0.
        findViewById<TextView>(R.id.tv_content).text="您勾选了${size}个文件，是否确认删除？"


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

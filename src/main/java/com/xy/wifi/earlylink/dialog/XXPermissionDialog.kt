/*
 * Tells the user that a permission is missing and offers to grant it. The type value picks the
 * message: 0 means storage, and 1 means the camera needed by the flashlight. Sure calls
 * OnClickListen and dismisses, while cancel only dismisses.
 */
package com.xy.wifi.earlylink.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.permission.util.click
import com.xy.wifi.earlylink.R

class XXPermissionDialog(private val mContext: Context, var type: Int = 0) : ZLBaseDialog(mContext) {
    fun interface OnClickListen {
        fun onClickAgree()
    }



    override fun getContentViewId(): Int {
        return R.layout.dialog_permission_xx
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

        // Any type other than 0 or 1 keeps the layout's own message text. The default type of 0
        // shows the storage message.
        when(type){
            0->{
                findViewById<TextView>(R.id.tv_content).text="当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"
            }

            1->{
                findViewById<TextView>(R.id.tv_content).text="当前应用缺少相机权限，无法正常使用手电筒。请授予所需权限。"
            }
        }




    }



    /*设置按钮回调*/
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }


    /**
     * These match the other dialogs: a width scale of 0.8 and no enter or exit animators.
     */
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

/*
 * Fills the "mine" screen. The version line is read once from the package. The update and feedback
 * results arrive through the view model's two LiveData fields and are written into their text
 * views. Clicks only start the view model's calls, and the answers come back through the
 * observers. Observing with viewLifecycleOwner ends the observers with the view, so a late reply
 * is not written into a view that is gone.
 */
package com.xy.wifi.earlylink.ui.mine

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLFragment
import com.xy.wifi.earlylink.util.CoreAppUtils
import com.xy.wifi.earlylink.util.ToastUtils
import com.xy.wifi.earlylink.viewmodel.ZLMineViewModel

/** 我的：版本号、检查更新、意见反馈 */
class MineZLFragment : BaseZLFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_mine

    override fun initView() {
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_version).text = "当前版本 " + CoreAppUtils.getAppVersionName()
        val vm = ViewModelProvider(this).get(ZLMineViewModel::class.java)
        vm.updateText.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.tv_update_result).text = it }
        vm.feedbackText.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.tv_feedback_result).text = it }
        view.findViewById<TextView>(R.id.tv_check_update).setOnClickListener { vm.checkUpdate() }
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val text = view.findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Blank or whitespace-only feedback is stopped here with a toast and never reaches the
            // view model.
            if (text.isEmpty()) ToastUtils.showShort("请输入反馈内容") else vm.feedback(text)
        }
    }

    override fun initData() {}
}

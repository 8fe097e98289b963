/*
 * Backs the mine screen's two actions, each of which puts its result into its own LiveData for the
 * fragment to show. checkUpdate sends the current version name and turns the reply into a single
 * text. feedback sends the user's text. A failed request shows the exception's message in place of
 * the result.
 */
package com.xy.wifi.earlylink.viewmodel

import androidx.lifecycle.MutableLiveData
import app.wifi.repo.MainRepository
import app.wifi.repo.FeedbackRepository
import com.xy.wifi.earlylink.bean.ZLFeedbackBean
import com.xy.wifi.earlylink.bean.ZLUpdateRequest
import com.xy.wifi.earlylink.bean.base.ZLResultData
import com.xy.wifi.earlylink.repo.datasource.ZLRemoteDataSource
import com.xy.wifi.earlylink.util.CoreAppUtils
import com.xy.wifi.earlylink.viewmodel.base.BaseViewModel

class ZLMineViewModel : BaseViewModel() {
    val updateText = MutableLiveData<String>()
    val feedbackText = MutableLiveData<String>()

    fun checkUpdate() = launchUI {
        val request = ZLUpdateRequest(CoreAppUtils.getAppVersionName())
        updateText.value = when (val r = MainRepository(ZLRemoteDataSource()).getUpdate(request)) {
            is ZLResultData.Success ->
                if (r.data.newer) "发现新版本 ${r.data.version}\n${r.data.desc}" else "已是最新版本"
            is ZLResultData.Error -> r.exception.message
        }
    }

    fun feedback(text: String) = launchUI {
        feedbackText.value = when (val r = FeedbackRepository(ZLRemoteDataSource()).feedback(ZLFeedbackBean(text))) {
            is ZLResultData.Success -> "提交成功"
            is ZLResultData.Error -> r.exception.message
        }
    }
}

/*
 * Sends feedback and fetches update status through RetrofitClientZL(1), mapping a response whose
 * code is 200 to Success with its data, and any other code to Error with an IOException; feedback
 * and getUpdateStatu run these requests through safeApiCall.
 */
package com.xy.wifi.earlylink.repo.datasource

import com.xy.wifi.earlylink.bean.ZLFeedbackBean
import com.xy.wifi.earlylink.bean.ZLUpdateBean
import com.xy.wifi.earlylink.bean.ZLUpdateRequest
import com.xy.wifi.earlylink.bean.base.ZLResultData
import com.xy.wifi.earlylink.net.RetrofitClientZL
import com.xy.wifi.earlylink.util.safeApiCall
import java.io.IOException

class ZLRemoteDataSource {

    suspend fun requestFeedback(bean: ZLFeedbackBean): ZLResultData<String> {
        val response = RetrofitClientZL(1).service.getFeedResult(bean)
        // Only exactly 200 counts as success, so a code of 201 still goes to Error.
        return if (response.code == 200) {
            ZLResultData.Success(response.data)
        } else {
            // The message is appended with no separator: a message of "timeout" gives "Failed to
            // get feedbacktimeout".
            ZLResultData.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun feedback(bean: ZLFeedbackBean): ZLResultData<String> = safeApiCall { requestFeedback(bean) }

    suspend fun getUpdateStatu(request: ZLUpdateRequest): ZLResultData<ZLUpdateBean> = safeApiCall { updateStatu(request) }

    suspend fun updateStatu(request: ZLUpdateRequest): ZLResultData<ZLUpdateBean> {
        val response = RetrofitClientZL(1).service.getUpdate(request)
        return if (response.code == 200) {
            ZLResultData.Success(response.data)
        } else {
            // Same mapping as requestFeedback; a message of "timeout" gives "Failed to timeout".
            ZLResultData.Error(IOException("Failed to " + response.message))
        }
    }

}

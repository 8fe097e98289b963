/*
 * Forwards feedback to the injected remote data source and returns its result unchanged, so
 * callers handle success and failure themselves.
 */
package app.wifi.repo

import com.xy.wifi.earlylink.repo.datasource.ZLRemoteDataSource
import com.xy.wifi.earlylink.bean.ZLFeedbackBean
import com.xy.wifi.earlylink.bean.base.ZLResultData

/**
 * 总的数据仓库
 * @property feedbackZLRemoteDataSource ZLRemoteDataSource
 */
class FeedbackRepository(private val feedbackZLRemoteDataSource: ZLRemoteDataSource) {

    /** 设置功能反馈 */
    suspend fun feedback(bean: ZLFeedbackBean): ZLResultData<String> {
        // Suspends the caller until the data source call finishes.
        val result =
            feedbackZLRemoteDataSource.feedback(bean)
        if (result is ZLResultData.Success) {

        }
        return result
    }
}

/*
 * Requests update information from the injected remote data source through its getUpdateStatu call
 * and returns that result unchanged, success or failure alike.
 */
package app.wifi.repo

import com.xy.wifi.earlylink.repo.datasource.ZLRemoteDataSource
import com.xy.wifi.earlylink.bean.ZLUpdateBean
import com.xy.wifi.earlylink.bean.ZLUpdateRequest
import com.xy.wifi.earlylink.bean.base.ZLResultData

/**
 * 总的数据仓库
 * @property mainDatasource ZLRemoteDataSource
 */
class MainRepository(private val mainDatasource: ZLRemoteDataSource) {

    /** 请求更新 */
    suspend fun getUpdate(request: ZLUpdateRequest): ZLResultData<ZLUpdateBean> {
        // Suspends until the data source answers, with the request passed on unmodified.
        val result = mainDatasource.getUpdateStatu(request)
        if (result is ZLResultData.Success) {

        }
        return result
    }
}

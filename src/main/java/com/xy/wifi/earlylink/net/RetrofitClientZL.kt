/*
 * Declares the HTTP API. getHost yields the zl.host system property, or the local default,
 * whatever index is passed. ZLApiService describes two POST calls whose bodies come back wrapped
 * in ZLResponse. RetrofitClientZL exposes the service from the base client, and
 * HttpCommonInterceptor stamps fixed headers on each request.
 */
package com.xy.wifi.earlylink.net

import com.xy.wifi.earlylink.bean.ZLFeedbackBean
import com.xy.wifi.earlylink.bean.ZLUpdateBean
import com.xy.wifi.earlylink.bean.ZLUpdateRequest
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** 服务器地址：默认本机（stubs/server/StubServer.java），可用 -Dzl.host=... 指向别处 */
fun getHost(index: Int): String = System.getProperty("zl.host", "http://127.0.0.1:8089/")

class ZLResponse<T>(val code: Int, val message: String, val data: T)

interface ZLApiService {
    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: ZLFeedbackBean): ZLResponse<String>

    @POST("api/update")
    suspend fun getUpdate(@Body request: ZLUpdateRequest): ZLResponse<ZLUpdateBean>
}

class RetrofitClientZL(index: Int) : ZLBaseRetrofitClient() {
    val service: ZLApiService = getService(ZLApiService::class.java, index)

    override fun handleBuilder(builder: OkHttpClient.Builder) {}
}

/** 给每个请求加上公共请求头 */
class HttpCommonInterceptor(private val headers: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header replaces any existing value under the same name; each value is sent as its
        // toString.
        headers.forEach { (k, v) -> builder.header(k, v.toString()) }
        return chain.proceed(builder.build())
    }
}

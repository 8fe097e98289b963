/*
 * Builds Retrofit services on a shared OkHttp setup. Each getService call creates a new
 * OkHttpClient with common request parameters, a BASIC HttpLoggingInterceptor, a body-buffering
 * interceptor and 5-second connect and read timeouts. Subclasses adjust the builder in
 * handleBuilder, and getHost(index) chooses the base URL.
 */
package com.xy.wifi.earlylink.net

import android.annotation.SuppressLint
import com.xy.wifi.earlylink.util.CoreAppUtils
import com.xy.wifi.earlylink.util.CoreDeviceUtils
import com.xy.wifi.earlylink.util.MmkvUtil
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * RetrofitClient
 */
abstract class ZLBaseRetrofitClient {

    /**
     * Lets subclasses customize the OkHttp client builder before it is built.
     */
    abstract fun handleBuilder(builder: OkHttpClient.Builder): Unit


    // Reads the whole response body and re-wraps it so it can still be consumed downstream.
    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val mLoggingInterceptor: Interceptor =
        Interceptor { chain ->
            val request: Request = chain.request()
            val t1 = System.nanoTime()
            // The response body can be read only once, so it is read into memory here and
            // rewrapped for downstream use.
            val response: Response = chain.proceed(chain.request())
            val t2 = System.nanoTime()
            // The content type is taken before the body is consumed so the new body keeps it. If
            // the body is null, the rebuilt response also has a null body.
            val mediaType = response.body?.contentType()
            val content = response.body?.string()
            val toBody = content?.toResponseBody(mediaType)
            val newBuilder = response.newBuilder()
            newBuilder.body(toBody)
            newBuilder.build()
        }


    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Interceptors run in the order they are added, so mLoggingInterceptor is innermost and
        // buffers the body before the outer two see it.
        builder.addInterceptor(HttpCommonInterceptor(getCommonHeadParams()))
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(mLoggingInterceptor)
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // This runs after the defaults, so subclasses can change the timeouts or add interceptors.
        handleBuilder(builder)
        return builder.build()
    }

    open fun getCommonHeadParams(): Map<String, Any> {
        val params: MutableMap<String, Any> =
            HashMap()
        val brand = CoreDeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val millis: Long = System.currentTimeMillis()
        val versionName: String = CoreAppUtils.getAppVersionName()
        // For example, "1.2.3" becomes 123. A version name with non-digit parts makes toInt throw
        // NumberFormatException.
        val appver: Int = versionName.replace(".", "").toInt()
        val imei: String = ""
        // If the stored channel is null, an empty string is sent instead.
        val channel = MmkvUtil.getString("dst_chl")
        params.put("brand", brand)
        params.put("reqtime", millis)
        params.put("reqAppSource", "zlwfgj")
        params.put("appver", appver)
        params.put("reqimei", imei)
        params.put("channel", channel ?: "")


        return params
    }


    /**
     * 获取RetrofitService
     * 根据index，选择对应的hostUrl
     *
     */
    fun <S> getService(serviceClass: Class<S>, index: Int): S {
        val builder = Retrofit.Builder()
        builder.client(getClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.baseUrl(getHost(index))
        return builder.build().create(serviceClass)
    }

    companion object {
        /**
         * This value is in seconds and is used for both the connect and read timeouts.
         */
        const val TIME_OUT = 5
    }
}

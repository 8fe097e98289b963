/*
 * Turns any Exception thrown by the request into an Error result, so callers handle a single
 * result type.
 */
package com.xy.wifi.earlylink.util

import com.xy.wifi.earlylink.bean.base.ZLResultData

/** 请求中抛出的异常变为 ZLResultData.Error */
suspend fun <T : Any> safeApiCall(call: suspend () -> ZLResultData<T>): ZLResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ZLResultData.Error(e)
    }

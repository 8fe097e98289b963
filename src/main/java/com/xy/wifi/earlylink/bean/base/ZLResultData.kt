/*
 * Two-case result: Success holds data, Error holds the thrown exception.
 */
package com.xy.wifi.earlylink.bean.base

sealed class ZLResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : ZLResultData<T>()
    data class Error(val exception: Exception) : ZLResultData<Nothing>()
}

package com.xy.wifi.earlylink.bean

/** 反馈内容 */
data class ZLFeedbackBean(val content: String)

/** 当前版本号 */
data class ZLUpdateRequest(val version: String)

/** 最新版本、说明，以及是否比当前版本新 */
data class ZLUpdateBean(val version: String, val desc: String, val newer: Boolean)

package com.xy.wifi.earlylink.bean

/** type: 0 password, 1 email, 2 credit card, 3 custom. Kept as JSON by ZLPasswordActivity. */
data class PasswordInfo(
    var type: Int,
    var remarks: String,
    var name: String,
    var password: String,
    var collected: Boolean = false
)

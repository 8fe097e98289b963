/*
 * Holds one scan row's text and whether that step has finished.
 */
package com.xy.wifi.earlylink.ui.phonecool

data class MGPhoneCpuScanBean(var content: String, var isComplate: Boolean)

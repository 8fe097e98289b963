/*
 * Gives view models a launchUI helper that runs a suspend block in viewModelScope, cancelling it
 * when the view model is cleared.
 */
package com.xy.wifi.earlylink.viewmodel.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {
    /**
     * UI块
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch { block() }


}

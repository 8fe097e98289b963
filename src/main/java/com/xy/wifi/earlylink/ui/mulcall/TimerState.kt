package com.xy.wifi.earlylink.ui.mulcall

/** States (kept in Config.timerState) and the events that move the countdown between them. */
sealed class TimerState {
    sealed class State : TimerState()
    object Idle : State()
    object Finished : State()
    data class Running(val tick: Int) : State()
    data class Paused(val tick: Int) : State()

    data class Start(val seconds: Int, val name: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : TimerState()
    data class Pause(val tick: Int, val name: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : TimerState()
    object Finish : TimerState()
}

package com.xy.wifi.earlylink.ui.mulcall

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fake call's countdown: one tick a second on the main looper, notification 9999 shows the
 * seconds left, and at zero the incoming-call screen opens.
 * The events are queued (MAIN_ORDERED): a press posts Idle and then reads timerState, so the
 * reset must land after that read, followed by the Start or Pause posted in the same press.
 */
object Config {
    private lateinit var app: Application
    private val handler = Handler(Looper.getMainLooper())
    private const val CHANNEL = "mulcall"
    var timerState: TimerState.State = TimerState.Idle
    var timerSeconds = 0
    var timerEnd = false

    fun register(app: Application) {
        this.app = app
        NotificationManagerCompat.from(app).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW).setName("模拟来电").build()
        )
        // Tests start a new Application in the same process: EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun hideNotification(id: Int) = NotificationManagerCompat.from(app).cancel(id)

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: TimerState.Idle) {
        handler.removeCallbacksAndMessages(null)
        timerState = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: TimerState.Pause) {
        handler.removeCallbacksAndMessages(null)
        timerState = TimerState.Paused(event.tick)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: TimerState.Start) {
        handler.removeCallbacksAndMessages(null)
        tick(event, event.seconds)
    }

    private fun tick(call: TimerState.Start, left: Int) {
        if (left > 0) {
            timerState = TimerState.Running(left)
            EventBus.getDefault().post(timerState)
            NotificationManagerCompat.from(app).notify(9999, NotificationCompat.Builder(app, CHANNEL)
                .setSmallIcon(android.R.drawable.sym_call_incoming).setContentTitle("模拟来电")
                .setContentText("${left}秒后来电").setOngoing(true).build())
            handler.postDelayed({ tick(call, left - 1) }, 1000)
            return
        }
        timerState = TimerState.Finished
        timerEnd = true
        hideNotification(9999)
        EventBus.getDefault().post(TimerState.Finish)
        app.startActivity(Intent(app, IncomingCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("name", call.name).putExtra("number", call.number).putExtra("style", call.style)
            .putExtra("ring", call.ring).putExtra("shock", call.shock))
    }
}

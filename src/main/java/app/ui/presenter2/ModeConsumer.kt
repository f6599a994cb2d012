package app.ui.presenter2

import app.countdown.CountdownTimer
import io.reactivex.functions.Consumer

/** Each tick of a timer's one-second interval: the seconds counted since start, added to those before the last stop. */
class ModeConsumer(private val timer: CountdownTimer) : Consumer<Long> {
    override fun accept(value: Long) {
        timer.elapsed = value + timer.snapshot
    }
}

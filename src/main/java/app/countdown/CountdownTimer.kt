package app.countdown

import app.ui.presenter2.ModeConsumer
import app.ui.presenter2.SwitchConsumer
import java.util.concurrent.TimeUnit

/**
 * mode picks the tick consumer: 0 uses ModeConsumer, any other value SwitchConsumer.
 */
class CountdownTimer(val mode: Int) {
    var elapsed: Long = 0L
        get() {
            return when (mode) {
                0 -> field
                else -> field
            }
        }

    var timer: eb.b_2? = null
    var snapshot: Long = 0L

    fun reset() {
        when (mode) {
            0 -> {
                // The reference is kept after disposing, unlike stop(), so start() re-checks it.
                timer?.dispose()
                // snapshot records elapsed at the moment ticking ends.
                snapshot = elapsed
            }

            else -> {
                timer?.dispose()
                snapshot = elapsed
            }
        }
    }

    fun start() {
        when (mode) {
            0 -> {
                // a subscription that is still live is left running
                if (timer?.b() == false) return
                // A one-second interval; each tick goes to the consumer built with this timer.
                timer = cb.d_2.d(1L, TimeUnit.SECONDS)
                    .i(sb.a_2.b).f(db.a_2.a()).
                    g(ModeConsumer(this), ib.a_2.d, ib.a_2.b, ib.a_2.c)
            }

            else -> {
                if (timer?.b() == false) return
                timer = cb.d_2.d(1L, TimeUnit.SECONDS)
                    .i(sb.a_2.b).f(db.a_2.a()).g(
                        SwitchConsumer(this), ib.a_2.d, ib.a_2.b, ib.a_2.c
                    )
            }
        }
    }

    fun stop() {
        when (mode) {
            0 -> {
                timer?.let { disposable ->
                    disposable.dispose()
                    // Cleared so the next start() subscribes anew without consulting the old one.
                    timer = null
                }
                snapshot = elapsed
            }

            else -> {
                timer?.let { disposable ->
                    disposable.dispose()
                    timer = null
                }
                snapshot = elapsed
            }

        }
    }
}

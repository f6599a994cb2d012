package app.rx

import cb.d_2
import cb.g_2
import cb.h_2

class SchedulerTransformer<T> : h_2<T, T> {

    @JvmField
    val subscribeScheduler = sb.a_2.b

    @JvmField
    val observeScheduler = db.a_2.a()

    override fun a(upstream: d_2<T>): g_2<T> {
        return upstream.i(subscribeScheduler).f(observeScheduler)
    }

}

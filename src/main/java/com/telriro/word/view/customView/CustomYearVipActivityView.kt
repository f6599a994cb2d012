/*
 * Shows a limited-time offer banner. setData fills the title and deadline texts from a map and
 * starts a once-per-second subscription capped at the map's countdown value, giving each tick to a
 * CountdownConsumer built on this view. The expiryTime field keeps the same data from restarting
 * the timer. cancelCountdown disposes the running subscription both before a new one starts and
 * when the view leaves the window.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.telriro.word.R
import io.reactivex.disposables.Disposable
import utils.getValue
import ext.delay as runDelayed
import utils.setVisible
import app.ui.presenter2.TaggedConsumer as CountdownConsumer
import reactive.ObservableRequest
import scheduler.applySchedulers
import java.util.concurrent.TimeUnit

class CustomYearVipActivityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Last applied expiry; setData compares against it to detect repeated data.
     */
    var expiryTime = ""

    var countdownDisposable: Disposable? = null
    var countdownSeconds: Long = -1

    init {
        View.inflate(context, R.layout.custom_year_vip_activity, this)
    }

    fun cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed()) {
            countdownDisposable!!.dispose()
            countdownDisposable = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here keeps the tick subscription from outliving the detached view.
        cancelCountdown()
    }

    fun setData(data: Map<String, Any>?) {
        if (data == null || data.isEmpty()) return
        // The cast throws ClassCastException if the stored value is not a String.
        val newExpiryTime = data.getValue("expiryTime", "") as String

        // Going through Number lets the map hold either an Int or a Long count.
        val count = (data.getValue("countdown", 0L) as Number).toLong()

        // Same expiry means the same offer, so the running countdown and texts are left as they
        // are.
        if (newExpiryTime == expiryTime) return

        expiryTime = newExpiryTime
        // Stops the previous ticker first so two subscriptions never feed the consumer at once.
        cancelCountdown()

        countdownSeconds = count

        // tick once per second until the countdown runs out
        countdownDisposable = ObservableRequest.interval(1L, TimeUnit.SECONDS)
                .take(countdownSeconds)
                .applySchedulers()
                .subscribe(CountdownConsumer(this))

        val title = data.getValue("activityText", "限时优惠活动!") as String // 活动情况
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_activity_date).text = "本次活动截止日期：$expiryTime"
        200L.runDelayed { setVisible(true) }

    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

}

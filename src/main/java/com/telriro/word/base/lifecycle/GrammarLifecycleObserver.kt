/*
 * Tracks whether the activity is in the foreground, using the paused flag and resumeTime and
 * responding to pause, resume and stop events. All three handlers act only when tracking is true.
 * A stop on a finishing activity reads the saved login token. Any other stop marks the observer
 * paused, so the next resume restarts the clock.
 */
package com.telriro.word.base.lifecycle

import android.app.Activity
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.UserInfo
import com.tencent.mmkv.MMKV

class GrammarLifecycleObserver constructor(
    @JvmField val activity: Activity,
    tag: String?
) : LifecycleObserver {
    /**
     * Starts false and is not set here; the owner must turn it on, or every handler does nothing.
     */
    @JvmField
    var tracking = false
    @JvmField
    var paused = false
    @JvmField
    var resumeTime: Long = 0

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        if (tracking && !paused) {
            paused = true
            (System.currentTimeMillis() - resumeTime).toInt() / 1000
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Only a resume that follows a pause resets resumeTime; a resume while already running
        // keeps the earlier start time.
        if (tracking && paused) {
            resumeTime = System.currentTimeMillis()
            paused = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        if (tracking) {
            if (!paused) {
                (System.currentTimeMillis() - resumeTime).toInt() / 1000
            }

            // isFinishing separates leaving the activity for good from going to the background;
            // only the background case sets paused.
            if (activity.isFinishing) {
                MyApplication.getInstance()
                // A missing token falls back to the empty default.
                val userToken = MMKV.mmkvWithID("userLoginInfoFile")
                    .decodeString(UserInfo.KEY_TOKEN, "")
                if (TextUtils.isEmpty(userToken)) {
                }
            } else {
                paused = true
            }
        }
    }
}

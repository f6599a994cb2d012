/*
 * Preloads short feedback sounds into a SoundPool and plays them by string key, tying the pool to
 * the owner's lifecycle. The constructor chooses the sound set, playSound is the only way to play,
 * and ON_STOP pauses while ON_DESTROY releases the pool.
 */
package com.telriro.word.base.lifecycle

import android.app.Activity
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.telriro.word.R
import app.media.SettingsPrefs

/**
 * testResult picks the set: true loads only the test-result sound, false loads the other five, so
 * keys from the other set are silently ignored.
 */
class SoundPlayLifecycleObserver constructor(activity: Activity, testResult: Boolean) :
    LifecycleObserver {

    @JvmField
    var soundPool: SoundPool
    @JvmField
    var soundIds = HashMap<String, Int>()

    init {
        // Music-stream attributes with at most four streams playing at once.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
            )
            .setMaxStreams(4).build()

        // load is asynchronous, so a play right after construction may stay silent until decoding
        // finishes.
        if (testResult) {
            soundIds["test_result_success_sound"] =
                soundPool.load(activity, R.raw.test_result_audio, 1)
        } else {
            soundIds["right_sound"] =
                soundPool.load(activity, R.raw.right_sound, 1)

            soundIds["wrong_sound"] =
                soundPool.load(activity, R.raw.wrong_sound, 1)

            soundIds["test_count_down_sound"] =
                soundPool.load(activity, R.raw.test_count_down_audio, 1)

            soundIds["break_through_success_sound"] =
                soundPool.load(activity, R.raw.break_through_success_sound, 1)

            soundIds["break_through_fail_sound"] =
                soundPool.load(activity, R.raw.break_through_success_fail, 1)
        }
    }

    fun playSound(soundType: String) {
        // The key check guarantees the !! below cannot throw, and the settings flag mutes every
        // sound.
        if (SettingsPrefs.playSoundEnabled && soundIds.containsKey(soundType)) {
            // Volume 0.9 on both channels, priority 100, loop 0 plays once, rate 1 is normal
            // speed.
            soundPool.play(soundIds.get(soundType)!!, 0.9f, 0.9f, 100, 0, 1f)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // A released pool cannot be reused and is not recreated, so later playSound calls produce
        // no sound.
        soundPool.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // autoPause halts every active stream; nothing here calls autoResume, so paused streams
        // stay paused after the activity returns.
        soundPool.autoPause()
    }
}

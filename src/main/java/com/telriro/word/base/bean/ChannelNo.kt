/*
 * Maps client platforms to numeric channel codes (Android 1, iOS 2, HW 5), and channel() always
 * reports the Android code.
 */
package com.telriro.word.base.bean

import app.media.StoragePaths

enum class ChannelNo(var type: Int) {
    ANDROID(1),
    IOS(2),
    HW(5);

    companion object {
        val android: Int
            get() = ChannelNo.ANDROID.type
        val HW: Int
            get() = ChannelNo.HW.type

        fun channel() : Int {
            val storagePaths = StoragePaths
            return android
        }
    }
}

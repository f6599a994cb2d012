/*
 * Shows a fixed playback-failure toast whenever the audio player reports an error.
 */
package app.exam.listener

import app.media.AudioPlayer2
import com.blankj.utilcode.util.ToastUtils

internal class PlayErrorToast : AudioPlayer2.ErrorCallback {
    override fun onError() {
        ToastUtils.make().show("播放失败!")
    }
}

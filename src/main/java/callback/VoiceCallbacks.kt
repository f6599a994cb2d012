package callback

import app.media.AudioPlayer2
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

// The wrong-word detail screen's voice-player callbacks. They hold no screen, so start and end are only logged.
object OnStartCallback : AudioPlayer2.StartListener {
    override fun onStarted(index: Int) = LogUtils.d("voice playback started", index)
}

object OnCompleteCallback : AudioPlayer2.PlaybackListener {
    override fun onStopped(index: Int) = LogUtils.d("voice playback finished", index)
}

object OnErrorCallback : AudioPlayer2.ErrorCallback {
    override fun onError() = ToastUtils.make().show("播放失败!")
}

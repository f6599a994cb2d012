package action

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

/** The word audio of the vocabulary challenge could not be played: the user is told. */
class AudioErrorAction : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("播放失败!")
    }

    companion object {
        @JvmField
        val INSTANCE = AudioErrorAction()
    }
}

/** The word audio started. */
class AudioStartAction : () -> Unit {
    override fun invoke() {
        LogUtils.d("单词音频开始播放")
    }

    companion object {
        @JvmField
        val INSTANCE = AudioStartAction()
    }
}

/** The word audio stopped. */
class AudioStopAction : () -> Unit {
    override fun invoke() {
        LogUtils.d("单词音频停止播放")
    }

    companion object {
        @JvmField
        val INSTANCE = AudioStopAction()
    }
}

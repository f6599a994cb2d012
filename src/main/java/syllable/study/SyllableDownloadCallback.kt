/*
 * Handles the syllables file download: on success the file is copied to
 * StoragePaths.syllablesJsonPath and the activity reloads its data, while a failed copy shows the
 * error state.
 */
package syllable.study

import app.download.FileDownloadCallback
import app.media.StoragePaths
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import okhttp3.Call
import java.io.File

class SyllableDownloadCallback(private val activity: JapaneseSyllablesActivity) : FileDownloadCallback() {
    override fun onError(call: Call, e: Exception, id: Int) {
        // Once loadSyllables has set voiceFileReady, a download error leaves the shown content in
        // place.
        if (!activity.voiceFileReady) activity.statusView?.showError()
    }
    override fun onResponse(response: File?, id: Int) {
        onFileReady(response as File?, id)
    }
    override fun onFileReady(file: File?, id: Int) {
        LogUtils.d("下载的文件路径:" + file?.absoluteFile)
        // A null file ends here with no change to the status view.
        file ?: return
        val dst = File(StoragePaths.syllablesJsonPath)
        if (if (file.isDirectory) FileUtils.copy(file, dst) else FileUtils.copy(file, dst)) {
            activity.loadSyllablesData()
        } else activity.statusView?.showError()
    }
}

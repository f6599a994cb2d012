/*
 * Fills the repository's pendingPaths queue with the video and voice paths of the activity's
 * words, then moves at most the first two paths into a download batch run by DownloadMediaBlock.
 * The remaining paths stay queued; they are the ones DownloadProgressListener.onFinished later
 * preloads. If there are no words or no paths, onFinished runs at once, so the study screen still
 * opens.
 */
package app.wordbook.study

import utils.MapUtils
import app.download.DownloadMediaBlock
import app.util2.DeviceHelper
import com.blankj.utilcode.util.LogUtils
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity

/**
 * 下载单词的语音和视频资源
 */
suspend fun WordBookStudyActivity.downloadResources() {
    val progressListener = DownloadProgressListener(this)
    
    val presenter = getPresenter()
    // Throws if dataList is null.
    val wordList = dataList!!
    val repository = presenter.repository
    val startTime = this.startTime
    
    LogUtils.d("预加载资源")
    
    if (wordList.isEmpty()) {
        progressListener.onFinished()
        return
    }
    
    // 筛选有音频/视频的单词
    val wordsWithMedia = wordList.filter { word ->
        val videoPath = MapUtils.getValue(word, "videoPath", "")
        val voicePath = MapUtils.getValue(word, "voicePath", "")
        videoPath.isNotEmpty() || voicePath.isNotEmpty()
    }
    
    // 添加到待下载队列
    wordsWithMedia.forEach { word ->
        val videoPath = MapUtils.getValue(word, "videoPath", "")
        if (videoPath.isNotEmpty()) {
            // Paths are appended to whatever the queue already holds; a word with both paths
            // queues video before voice, and duplicates are kept.
            repository.pendingPaths.add(videoPath)
        }
        val voicePath = MapUtils.getValue(word, "voicePath", "")
        if (voicePath.isNotEmpty()) {
            repository.pendingPaths.add(voicePath)
        }
    }
    
    // 检查是否有待下载的资源
    if (repository.pendingPaths.isEmpty()) {
        progressListener.onFinished()
        return
    }
    
    // 从待下载队列中取出最多两个资源
    val items = ArrayList(repository.pendingPaths.take(2))
    repeat(items.size) {
        // Removing index 0 once per copied item drops exactly the paths taken into the batch.
        repository.pendingPaths.removeAt(0)
    }
    // The queue is non-empty here, so the count is always 1 or 2 and the listener takes its
    // placeholder-progress branch.
    progressListener.setTotalCount(items.size)
    
    // 执行下载
    DeviceHelper.runSuspendBlock(
        block = DownloadMediaBlock(
            pendingItems = items,
            repository = repository,
            startTimeMs = startTime,
            listener = progressListener
        )
    )
}

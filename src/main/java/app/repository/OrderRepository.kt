package app.repository

import app.dispatch2.SchedulerUtils
import app.net.ApiServices
import app.net.Hosts
import com.telriro.word.ui.wordBook.bean.StudyMode
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import params.RequestParams
import util.Md5Utils
import app.media.StoragePaths
import java.io.File

/**
 * The study session's server calls and its media queue: the paths still to download
 * (pendingPaths) and whether the background preload has run.
 */
class OrderRepository {
    val pendingPaths = ArrayList<String>()
    var isPreloaded = false
    var studyData: RequestParams? = null
    var studyMode: StudyMode? = null

    /** A review's answers (word/saveReviewResult). */
    fun createOrder(body: RequestBody) =
        ApiServices.service.saveReviewResult(body).compose(SchedulerUtils.ioToMain())

    /** A unit's study or test answers (word/saveUnitStudyResult). */
    fun payOrder(body: RequestBody) =
        ApiServices.service.saveUnitStudyResult(body).compose(SchedulerUtils.ioToMain())

    /** Keeps the loaded content and starts a new media queue for it. */
    fun recordOrder(data: RequestParams, mode: StudyMode) {
        studyData = data
        studyMode = mode
        pendingPaths.clear()
        isPreloaded = false
    }

    /** Downloads one media path into the cache file the media views look for; false on failure. */
    fun download(path: String): Boolean {
        val url = Hosts.MEDIA + path
        val file = cacheFile(url, path)
        if (file.length() > 0) return true
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return false
                file.parentFile?.mkdirs()
                val temp = File(file.path + ".tmp")
                temp.outputStream().use { out: java.io.OutputStream -> body.byteStream().copyTo(out) }
                temp.renameTo(file)
            }
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        /** "<md5 of the url>.<extension of the path>" in the media cache folder. */
        fun cacheFile(url: String, path: String) =
            File(StoragePaths.mediaCachePath, Md5Utils.md5(url) + "." + path.substringAfterLast(".", ""))
    }
}

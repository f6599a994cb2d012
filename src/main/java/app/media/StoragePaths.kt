/*
 * Derives the app's storage folders and file paths from one base directory, and fetches images
 * from URLs as bitmaps. All values are fixed when the object is first used, including dateFolder,
 * which keeps that day's date for the rest of the process. Declarations and the init block run top
 * to bottom. So basePath resolves first, the init block fills the cache and temp folders, and only
 * then are the share image paths built from tempPath.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import date.DateUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import java.net.URL
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

object StoragePaths {

    /** 按当前日期生成的上传目录 */
    val dateFolder =
        "/apiUpload/android/" + DateUtils.format(System.currentTimeMillis(), "yyyyMMdd") + "/"

    var videoCachePath = ""
    /** APP基础路径 */
    var basePath = resolveBasePath()
    @JvmField var tempPath = ""
    @JvmField var mediaCachePath = ""

    init {
        videoCachePath = "$basePath/cache/video/"
        tempPath = "$basePath/temp/"
        mediaCachePath = "$basePath/cache/media/"
    }

    /**
     * These vals copy basePath at init, so assigning basePath later does not move them.
     */
    @JvmField val recordPath = "$basePath/record/"
    @JvmField val picturePath = "$basePath/picture/"
    val syllablesJsonPath = "$basePath/download/syllables/syllables.json"
    val orzWelcomePicPath = "$basePath/picture/orz_welcome_pic.png"
    val apkPath = "$basePath/sakura.apk"
    @JvmField val courseDownloadPath = "$basePath/download/course/"
    val sharePromoCodePath = "${tempPath}share_promo_code.png"
    val shareImagePath = "${tempPath}share_study_report.png"

    /** 解析基础路径 */
    private fun resolveBasePath(): String {
        val dataPath = PathUtils.getExternalAppDataPath()
        // Falls back to the internal files folder when external app storage gives an empty path,
        // and to an empty string if even that folder is null.
        if (dataPath.isEmpty()) return Utils.getApp().filesDir?.absolutePath ?: ""
        return dataPath
    }

    /** 下载图片 */
    fun downloadBitmap(urlStr: String?): Bitmap? {
        // Any URL containing "https" takes the HttpsURLConnection branch; null and all other URLs
        // take the plain branch, where a null fails in the URL constructor and yields null.
        return if (urlStr != null && urlStr.contains("https")) {
            try {
                val conn = URL(urlStr).openConnection() as HttpsURLConnection
                conn.connectTimeout = 6000
                conn.doInput = true
                conn.useCaches = false
                var sc: SSLContext? = null
                try {
                    sc = SSLContext.getInstance("SSL")
                    // Null arguments let the context use the platform's default key managers,
                    // trust managers and random source.
                    sc.init(null, null, null)
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                } catch (e: KeyManagementException) {
                    e.printStackTrace()
                }
                conn.sslSocketFactory = sc!!.socketFactory
                val ins = conn.inputStream
                // decodeStream gives null for data it cannot decode; any thrown failure is caught
                // below and also gives null.
                val bmp = BitmapFactory.decodeStream(ins)
                ins.close()
                bmp
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            try {
                val conn = URL(urlStr).openConnection()
                conn.connectTimeout = 6000
                conn.doInput = true
                conn.useCaches = false
                val ins = conn.inputStream
                val bmp = BitmapFactory.decodeStream(ins)
                ins.close()
                bmp
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}

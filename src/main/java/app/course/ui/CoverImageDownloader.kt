/*
 * Runnable that fetches a course cover from the media host and saves it as a JPEG named after the
 * course, skipping all work when that file already exists. run performs blocking network I/O, so
 * Android requires it to run off the main thread.
 */
package app.course.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.media.StoragePaths
import app.net.Hosts
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.FileUtils
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class CoverImageDownloader : Runnable {

    val activity: CourseDetailVideoListActivity

    constructor(activity: CourseDetailVideoListActivity) {

        this.activity = activity
    }

    override fun run() {

        // Plain concatenation with no separator added, so coverPath must already be relative to
        // Hosts.MEDIA.
        val urlStr = Hosts.MEDIA + activity.coverPath

        // The file name comes from courseName, so courses with the same name share one cached
        // cover.
        val savePath = StoragePaths.picturePath + activity.courseName + ".jpg"

        // Only download the cover when it is not cached yet
        if (!FileUtils.isFileExists(savePath)) {

            var bitmap: Bitmap? = null
            try {

                val url = URL(urlStr)

                val inputStream = url.openStream()

                // BitmapFactory.decodeStream returns null when the stream cannot be decoded as an
                // image.
                bitmap = BitmapFactory.decodeStream(inputStream)

                inputStream.close()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Saves at quality 100, and false keeps the bitmap from being recycled after saving.
            ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.JPEG, 100, false)
        }
    }
}

/*
 * Saves the temporary shared study report image to the album and emits whether that worked, then
 * completes.
 */
package app.user

import android.graphics.Bitmap
import app.media.StoragePaths
import com.blankj.utilcode.util.ImageUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object ShareReportCallback : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // A non-null result from save2Album counts as saved, so the observer receives exactly one
        // true or false; the final true asks ImageUtils to recycle the bitmap.
        val saved = ImageUtils.save2Album(ImageUtils.getBitmap(StoragePaths.tempPath + "share_study_report.png"), Bitmap.CompressFormat.PNG, 100, true) != null
        emitter.onNext(saved)
        emitter.onComplete()
    }
}

package app.source

import android.graphics.Bitmap
import app.media.StoragePaths
import com.blankj.utilcode.util.ImageUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** Saves the promo-code card [bitmap] as the share image and emits the path it was written to. */
class BitmapSource(private val bitmap: Bitmap?) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val path = StoragePaths.sharePromoCodePath
        if (!ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)) {
            emitter.onComplete()
            return
        }
        emitter.onNext(path)
        emitter.onComplete()
    }
}

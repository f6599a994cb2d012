/*
 * Serves as an RxJava Observable source that saves the share promo-code image to the album as a
 * full-quality PNG, emits one Boolean result and then completes.
 */
package app.popup

import android.graphics.Bitmap
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import app.media.StoragePaths
import com.blankj.utilcode.util.ImageUtils

class BitmapSaver : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // 将分享内容转为 Bitmap 并以 PNG 格式保存，保存结果通过发射器回传
        val saveSuccess = ImageUtils.save2Album(
            ImageUtils.getBitmap(StoragePaths.sharePromoCodePath),
            Bitmap.CompressFormat.PNG,
            100,
            true
        ) != null
        // The result is emitted before completion is signalled.
        emitter.onNext(saveSuccess)
        emitter.onComplete()
    }

    companion object {
        val instance = BitmapSaver()
    }
}

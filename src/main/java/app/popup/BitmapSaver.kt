package app.popup

import android.graphics.Bitmap
import cb.e_2
import cb.f_2
import mb.b_2
import share.ShareSnapshot
import utils.BitmapUtils

class BitmapSaver : f_2<Boolean> {

    override fun a(emitter: e_2<Boolean>) {
        // 将分享内容转为 Bitmap 并以 PNG 格式保存，保存结果通过发射器回传
        val saveSuccess = BitmapUtils.save(
            BitmapUtils.toBitmap(ShareSnapshot.content),
            Bitmap.CompressFormat.PNG,
            100,
            true
        ) != null
        // Throws ClassCastException unless the emitter is a b_2.a_2; the result is emitted before
        // completion is signalled.
        emitter as b_2.a_2<Boolean>
        emitter.e(saveSuccess)
        emitter.a()
    }

    companion object {
        val instance = BitmapSaver()
    }
}

package app.user

import android.graphics.Bitmap
import app.media.StoragePaths
import com.blankj.utilcode.util.ImageUtils
import cb.e_2
import cb.f_2

object ShareReportCallback : f_2<Boolean> {
    override fun a(emitter: e_2<Boolean>) {
        // Emits true only when saveToAlbum returns a non-null result, otherwise false.
        val saved = ImageUtils.save2Album(ImageUtils.getBitmap(StoragePaths.tempPath + "share_study_report.png"), Bitmap.CompressFormat.PNG, 100, true) != null
        (emitter as mb.b_2.a_2<Boolean>).e(saved)
        emitter.a()
    }
}

/*
 * Follows the same pattern with a single cache branch. Type 0 looks up paper data in its own MMKV
 * store and emits it as a list inside a RequestParams. Other types save the bitmap as a PNG in the
 * temp directory and emit its path. Each branch emits one item and completes.
 */
package content.offline

import android.graphics.Bitmap
import app.media.StoragePaths
import com.blankj.utilcode.util.LogUtils
import com.tencent.mmkv.MMKV
import json.JsonUtils
import params.RequestParams
import io.reactivex.ObservableEmitter as Emitter
import io.reactivex.ObservableOnSubscribe as ResultListener
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.FileUtils

class PaperResourceSource(bitmap: Bitmap) : ResultListener<Any> {
    // 0 reads the cached paper data, any other value saves the bitmap as the share image
    @JvmField
    val type: Int = 1

    @JvmField
    val payload: Any = bitmap

    @Throws(Exception::class)
    override fun subscribe(emitter: Emitter<Any>) {
        val sink = emitter
        when (type) {
            0 -> {
                val output = RequestParams(null)
                output.setCode("0000")
                val requestParams = payload as RequestParams
                val lexiconId = requestParams.get("lexiconId")?.toString() ?: ""
                val paperType = requestParams.get("paperType")?.toString() ?: ""
                // The key puts paper type first and lexicon id second, e.g. "paper_2_7". An absent
                // key returns the empty default, which the check below treats as a miss.
                val offlineData = MMKV.mmkvWithID("paper_offline_resource").decodeString("paper_" + paperType + "_" + lexiconId, "")
                if (!offlineData.isNullOrEmpty()) {
                    LogUtils.d("取出的数据：$offlineData")
                    val dataObject = JsonUtils.parseList(offlineData)
                    output.setList(dataObject)
                }
                sink.onNext(output)
                sink.onComplete()
            }
            else -> {
                val bitmap = payload as Bitmap
                // The file name is fixed, so each save replaces the previous report image. The
                // delete above clears the old file first, and the save recycles the bitmap.
                val path = StoragePaths.tempPath + "share_study_report.png"
                FileUtils.delete(path)
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG, 100, true)
                sink.onNext(path)
                sink.onComplete()
            }
        }
    }

}

/*
 * Feeds an RxJava subscriber either cached offline data or a saved bitmap, chosen by the type
 * field. Branches 0 and 1 read a JSON string from their own MMKV store, under a key built from
 * request parameters. They parse it and wrap it in a RequestParams carrying code "0000". The other
 * branch writes the bitmap to the share image path and emits that path. Each branch emits one item
 * and then completes.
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

class OfflineResourceSource(bitmap: Bitmap) : ResultListener<Any> {
    // 0 reads cached unit course data, 1 reads cached grammar data, any other value saves the bitmap
    @JvmField
    val type: Int = 2

    /**
     * Typed as Any so that one field can serve two branches: the cache branches cast it to
     * RequestParams and the save branch casts it to Bitmap.
     */
    @JvmField
    val payload: Any = bitmap

    @Throws(Exception::class)
    override fun subscribe(sink: Emitter<Any>) {
        when (type) {
            0 -> {
                val output = RequestParams(null)
                output.setCode("0000")
                val requestParams = payload as RequestParams
                // Missing ids become empty strings, so a key is still built; for example bookId 5
                // with no courseId gives "unit_course_5_".
                val bookId = requestParams.get("bookId")?.toString() ?: ""
                val courseId = requestParams.get("courseId")?.toString() ?: ""
                LogUtils.d("bookId:${bookId};courseId:${courseId}")
                val offlineData  =  MMKV.mmkvWithID("unit_course_offline_resource").decodeString("unit_course_${bookId}_${courseId}", "")
                // On a cache miss the output keeps only its code, with no list or map, so the
                // subscriber still receives exactly one item.
                if(!offlineData.isNullOrEmpty()){
                    LogUtils.d("取出的数据：$offlineData")
                    val dataObject = JsonUtils.parseMap(offlineData)
                    val levels = dataObject["levels"]
                    // The levels array moves into the output list and is removed from the parsed
                    // map, so the map set below holds only the remaining fields.
                    if(levels is List<*>){
                        output.setList(levels)
                        dataObject.remove("levels")
                    }
                    output.setMap(dataObject)
                }
                sink.onNext(output)
                sink.onComplete()
            }
            1 -> {
                val output = RequestParams(null)
                output.setCode("0000")
                val requestParams = payload as RequestParams
                val lexiconId =  requestParams.get("lexiconId") ?.toString() ?: ""
                val typeId =   requestParams.get("typeId")?.toString() ?: ""
                val offlineData  =  MMKV.mmkvWithID("grammar_offline_resource").decodeString("grammar_" + lexiconId + "_" + typeId, "")
                if(!offlineData.isNullOrEmpty()){
                    LogUtils.d("取出的数据：$offlineData")
                    val dataObject = JsonUtils.parseList(offlineData)
                    output.setList(dataObject)
                }
                sink.onNext(output)
                sink.onComplete()
            }
            else -> {
                val bitmap = payload as Bitmap
                val path = StoragePaths.shareImagePath
                LogUtils.d("delete:" + FileUtils.delete(path))
                // The trailing true makes ImageUtils recycle the bitmap after saving, so the
                // bitmap must not be drawn again afterwards.
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG, 100, true)
                sink.onNext(path)
                sink.onComplete()
            }
        }
    }

}

/*
 * Emits a fixed list of three exam category maps as one RxJava item, then completes. Each map
 * holds a title, id, icon resource, free flag, subtitle and hex colour. Nothing is read from
 * storage or the network, so every subscription gets the same content.
 */
package content.offline

import com.telriro.word.R
import io.reactivex.ObservableEmitter as Emitter
import io.reactivex.ObservableOnSubscribe as ResultListener
import java.util.HashMap

object ExamCategorySource : ResultListener<Any> {
    override fun subscribe(sink: Emitter<Any>) {
        val listaa = mutableListOf<HashMap<String,Any >>()
        val titleList = listOf("闯关题库","历年真题","模拟题库")
        // The index picks each category's fields: index 0 gets id "1" and an empty subtitle, and
        // indices 1 and 2 get ids "2" and "3" with the same subtitle.
        for(i in titleList.indices){
            var map = HashMap<String,Any>()
            map["title"] = titleList[i]
            when(i){
                0->{
                    map["id"] = "1"
                    map["icon"] = R.mipmap.icon_moship_title_bg_3
                    map["isFree"] = false
                    map["smallTitle"] = ""
                    map["color"] = "#FFB22F"
                }
                1->{
                    map["id"] = "2"
                    map["icon"] = R.mipmap.icon_moship_title_bg_2
                    map["isFree"] = false
                    map["smallTitle"] = "（含听力）"
                    map["color"] = "#FF2F90"
                }
                2->{
                    map["id"] = "3"
                    map["icon"] = R.mipmap.icon_moship_title_bg_1
                    map["isFree"] = false
                    map["smallTitle"] = "（含听力）"
                    map["color"] = "#00ABFF"
                }
            }
            listaa.add(map)
        }
        sink.onNext(listaa)
        sink.onComplete()
    }
}

/*
 * Reads the AreaCode.json asset through the popup's context, parses it into a list of
 * AreaCodeBean, then emits that one list and completes; exceptions thrown here reach the
 * subscriber as errors through Observable.create.
 */
package app.login

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import json.JsonUtils
import com.google.gson.reflect.TypeToken
import com.telriro.word.base.bean.AreaCodeBean

class AreaCodeLoader(val popup: CountryCodePopup) : ObservableOnSubscribe<List<AreaCodeBean>> {
    override fun subscribe(emitter: ObservableEmitter<List<AreaCodeBean>>) {
        val json = popup.context.resources.assets.open("AreaCode.json").bufferedReader().use { it.readText() }
        val list = JsonUtils.fromJson(json, TypeToken.getParameterized(List::class.java, AreaCodeBean::class.java).type) as List<AreaCodeBean>
        val sourceEmitter = emitter
        sourceEmitter.onNext(list)
        sourceEmitter.onComplete()
    }
}

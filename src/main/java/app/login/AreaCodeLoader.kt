package app.login

import app.observable.CreateObservable
import app.reactive.ResultEmitter
import app.reactive.ResultListener
import json.JsonUtils
import com.google.gson.reflect.TypeToken
import com.telriro.word.base.bean.AreaCodeBean

/**
 * Emits the parsed asset list once, then completes.
 */
class AreaCodeLoader(val popup: CountryCodePopup) : ResultListener {
    override fun subscribe(emitter: ResultEmitter) {
        // Runs on the subscribing thread; a missing asset throws before onNext.
        val json = popup.context.resources.assets.open("AreaCode.json").bufferedReader().use { it.readText() }
        val list = JsonUtils.fromJson(json, TypeToken.getParameterized(List::class.java, AreaCodeBean::class.java).type) as List<AreaCodeBean>
        // Only emitters from CreateObservable pass this cast.
        val sourceEmitter = emitter as CreateObservable.SourceEmitter
        sourceEmitter.onNext(list)
        sourceEmitter.onComplete()
    }
}

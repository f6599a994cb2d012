/*
 * Presenter for WordVisibilityCallback views; its ConfigService is built on first access, then
 * reused.
 */
package app.request

import app.listener.BasePresenter
import app.model.ConfigService
import app.word.callback.WordVisibilityCallback

class ConfigPresenter : BasePresenter<WordVisibilityCallback>() {


    val model by lazy { ConfigService() }


}

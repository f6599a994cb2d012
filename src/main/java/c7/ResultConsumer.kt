package c7

import app.media.ConfigFlags
import app.media.SettingsPrefs
import event.ApplicationInitEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import params.RequestParams
import presenter.AppPresenter

/**
 * The remote config (applicationInit): the grey mode (ConfigFlags.counter) and the flag that enables
 * the Course tab (SettingsPrefs.loggingEnabled), then ApplicationInitEvent for the screens that read them.
 */
class ResultConsumer(val presenter: AppPresenter, val kind: Int) : Consumer<RequestParams> {
    override fun accept(result: RequestParams) {
        if (result.code() != "0000") return
        ConfigFlags.counter = result.outPojoWithDef("counter", 0)
        SettingsPrefs.loggingEnabled = result.outPojoWithDef("loggingEnabled", false)
        EventBus.getDefault().post(ApplicationInitEvent())
    }
}

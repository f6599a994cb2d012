package c7

import app.media.UserLoginStore
import event.RefreshEvent
import event.SettingEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import params.RequestParams
import presenter.AppPresenter

/**
 * A token check reply (kind 0: autoLogin, 1: the splash). "0000" refreshes the stored user and posts
 * SettingEvent(8) (balance), and on the splash RefreshEvent(0) (autoLogin posts none: the Mine tab answers
 * RefreshEvent with autoLogin); "0003" (token invalid) clears the login.
 */
class NextConsumer(val presenter: AppPresenter, val kind: Int) : Consumer<RequestParams> {
    override fun accept(result: RequestParams) {
        when (result.code()) {
            "0000" -> if (UserLoginStore.saveUserInfo(result.outPojoWhole())) {
                EventBus.getDefault().post(SettingEvent(8))
                if (kind == 1) EventBus.getDefault().post(RefreshEvent(0))
            }
            "0003" -> {
                UserLoginStore.clear()
                EventBus.getDefault().post(RefreshEvent(1))
            }
        }
    }
}

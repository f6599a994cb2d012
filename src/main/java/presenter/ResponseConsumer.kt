package presenter

import com.blankj.utilcode.util.GsonUtils
import com.telriro.commonlib.base.bean.AppUpdateInfo
import com.tencent.mmkv.MMKV
import events.VersionEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import params.RequestParams

/**
 * A version-check reply: when it names an APK (path and version), the update is stored under MMKV
 * "updateInfo" and, when [announce], a sticky VersionEvent([type]) tells the main screen to offer it.
 */
class ResponseConsumer(val presenter: AppPresenter, private val type: Int, private val announce: Boolean = true) : Consumer<RequestParams> {
    override fun accept(result: RequestParams) {
        if (result.outPojoWithDef("path", "").isEmpty() || result.outPojoWithDef("version", "").isEmpty()) return
        MMKV.defaultMMKV().encode("updateInfo", GsonUtils.fromJson(GsonUtils.toJson(result.data()), AppUpdateInfo::class.java))
        if (announce) EventBus.getDefault().postSticky(VersionEvent(type))
    }
}

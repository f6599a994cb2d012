/*
 * Handles login results: it stores the returned user map, refreshes the login state, posts a
 * RefreshEvent and may open the user type selection screen. It also records which login method was
 * used, as a small integer in MMKV.
 */
package app.media

import android.content.Intent
import json.JsonUtils
import event.RefreshEvent
import com.blankj.utilcode.util.ActivityUtils
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.user.activity.UserTypeSelectionActivity
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * 登录相关工具与处理器
 */
object LoginHelper {
    /**
     * 处理登录结果（保存用户信息，刷新缓存，跳转类型选择页）
     * @param mapUser  用户数据 Map
     * @return true 表示处理成功
     */
    @JvmStatic
    fun handleUserResult(mapUser: MutableMap<String, Any>): Boolean {
        // Everything after this depends on the save succeeding; a failed save returns false and
        // skips auto-login, the event and navigation.
        if (UserLoginStore.saveUserInfo(mapUser)) {
            MyApplication.getInstance().autoLogin()
            UserLoginStore.getUserInfo()
            EventBus.getDefault().post(RefreshEvent(0))
            // Navigation happens only when both keys are present; their values, possibly null, are
            // turned into JSON and passed as the dataMapStr extra. If there is no top activity
            // nothing is launched, yet true is still returned.
            if (mapUser.containsKey("identity") && mapUser.containsKey("learningStages")) {
                // 构建传递到下一个页面的数据 Map
                val dataMap = mapOf(
                    "identity" to mapUser["identity"],
                    "learningStages" to mapUser["learningStages"]
                )

                // 跳转到类型选择页面
                val context = ActivityUtils.getTopActivity()
                val dataMapStr = JsonUtils.mapToJsonString(dataMap)
                context?.let {
                    val intent = Intent(it, UserTypeSelectionActivity::class.java)
                    intent.putExtra("dataMapStr", dataMapStr)
                    it.startActivity(intent)
                }
            }
            return true
        }
        return false
    }

    /**
     * 保存登录类型标记
     */
    @JvmStatic
    fun saveLoginType(loginType: String?) {
        val mmkv = MMKV.defaultMMKV()
        // Six recognised strings map to the codes 1 through 6; null or any other value writes
        // nothing, which leaves any earlier LOGIN_TYPE in place.
        when (loginType) {
            "password" -> mmkv.encode("LOGIN_TYPE", 1)
            "sms" -> mmkv.encode("LOGIN_TYPE", 2)
            "weixin" -> mmkv.encode("LOGIN_TYPE", 3)
            "qq" -> mmkv.encode("LOGIN_TYPE", 4)
            "huawei" -> mmkv.encode("LOGIN_TYPE", 5)
            "quickLogin" -> mmkv.encode("LOGIN_TYPE", 6)
        }
    }
}

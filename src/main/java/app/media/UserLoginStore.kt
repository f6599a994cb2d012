/*
 * Persists login state in two MMKV stores: a fixed store holding the token and the current member
 * id, and a per-member store, named by that id, holding profile fields. saveUserInfo fills both
 * from a server map, and getUserInfo rebuilds a UserInfo from them. get and put route single keys
 * the same way, so the member id must be saved before member fields can be read or written. A
 * non-empty start image path in the saved map also triggers a background download of the welcome
 * picture.
 */
package app.media

import android.graphics.Bitmap
import android.text.TextUtils
import app.net.Hosts
import json.JsonUtils
import utils.MapUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.word.base.bean.UserInfo
import com.tencent.mmkv.MMKV

object UserLoginStore {

    private const val KEY_FILE = "userLoginInfoFile"
    private const val KEY_MEMBER_ID = "memberId"
    private const val KEY_TOKEN = "userToken"

    /**
     * Clears only the fixed store; the per-member stores keep their data.
     */
    fun clear() = MMKV.mmkvWithID(KEY_FILE).clearAll()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultVal: T): T {
        val mmkv = MMKV.mmkvWithID(KEY_FILE)
        // Token and member id keys live in the fixed store; every other key goes to the store of
        // the member id currently saved there.
        val mmkvChild: MMKV? =
            if (KEY_TOKEN == key || KEY_MEMBER_ID == key) mmkv
            else MMKV.mmkvWithID(mmkv.decodeString(KEY_MEMBER_ID, ""))
        if (null == mmkvChild) return defaultVal
        // The default's runtime type picks the decoder; for example, get("balance", 0L) reads a
        // Long and get("nickName", "") reads a String from the member store.
        val result: Any = when (defaultVal) {
            is Long -> mmkvChild.decodeLong(key, defaultVal)
            is String -> mmkvChild.decodeString(key, defaultVal)
            is Int -> mmkvChild.decodeInt(key, defaultVal)
            is Boolean -> mmkvChild.decodeBool(key, defaultVal)
            is Float -> mmkvChild.decodeFloat(key, defaultVal)
            else -> this
        }
        return result as T
    }

    fun getToken(): String = MMKV.mmkvWithID(KEY_FILE).decodeString(KEY_TOKEN, "")

    fun getUserInfo(): UserInfo {
        val store = MMKV.mmkvWithID(KEY_FILE)
        val memberId = store.decodeString(KEY_MEMBER_ID, "")
        // With no saved member id, the fixed store is cleared, token included, and an empty
        // UserInfo is returned.
        if (TextUtils.isEmpty(memberId)) {
            clear()
            return UserInfo()
        }
        val mmkv = MMKV.mmkvWithID(memberId) ?: return UserInfo()
        // The token comes from the fixed store and the rest from the member store; a missing
        // existsPwd reads as 1 and a missing vipIden as -1.
        val userInfo = UserInfo(
            store.decodeString(KEY_TOKEN),
            mmkv.decodeInt("memberNo", 0),
            mmkv.decodeString("phone"),
            mmkv.decodeString("nickName"),
            mmkv.decodeInt("sex", 0),
            mmkv.decodeString("headPortrait", ""),
            memberId, mmkv.decodeInt("existsPwd", 1)
        )
        userInfo.balance = mmkv.decodeLong("balance", 0)
        userInfo.vipIden = mmkv.decodeInt("vipIden", -1)
        userInfo.vipExpireTime = mmkv.decodeLong("vipExpireTime", 0)
        userInfo.levelId = mmkv.decodeString("levelId", "")
        userInfo.levelIcon = mmkv.decodeString("levelIcon", "")
        userInfo.levelName = mmkv.decodeString("levelName", "")
        userInfo.statusImagePath = mmkv.decodeString("statusImagePath", "")
        userInfo.statusName = mmkv.decodeString("statusName", "")
        userInfo.imId = mmkv.decodeString("imId", "")
        userInfo.userSig = mmkv.decodeString("userSig", "")
        userInfo.teacherIden = mmkv.decodeString("teacherIden", "")
        userInfo.teacherRecommendIden = mmkv.decodeString("teacherRecommendIden", "")
        return userInfo
    }

    fun <T> put(key: String, value: T) {
        val mmkv = MMKV.mmkvWithID(KEY_FILE)
        val mmkvChild: MMKV? =
            if (KEY_TOKEN == key || KEY_MEMBER_ID == key) mmkv
            else MMKV.mmkvWithID(mmkv.decodeString(KEY_MEMBER_ID, ""))
        if (null == mmkvChild) return
        // Values of other types are silently not written.
        when (value) {
            is Long -> mmkvChild.encode(key, value)
            is String -> mmkvChild.encode(key, value)
            is Int -> mmkvChild.encode(key, value)
            is Boolean -> mmkvChild.encode(key, value)
            is Float -> mmkvChild.encode(key, value)
        }
    }

    /** 保存数据到本地 */
    fun saveUserInfo(mutableMap: Map<*, *>): Boolean {
        LogUtils.d("存储用户数据:$mutableMap")
        val token = mutableMap["userToken"]?.toString() ?: ""
        // Without a token nothing is written and false is returned; with one, true is returned
        // even when memberId is absent.
        if (StringUtils.isEmpty(token)) return false
        val mmkv = MMKV.mmkvWithID(KEY_FILE)
        mmkv.encode(KEY_TOKEN, token)
        val memberId = mutableMap["memberId"]?.toString() ?: ""
        // The member id is stored even when empty, but member fields are written only for a
        // non-empty one.
        mmkv.encode(KEY_MEMBER_ID, memberId)
        if (!TextUtils.isEmpty(memberId)) {
            val mmkvChild = MMKV.mmkvWithID(memberId)
            val existsPwd = MapUtils.getValue(mutableMap, "existsPwd", 1)
            // memberNo, sex and vipIden must be Int when present, since they are cast directly
            // rather than read through MapUtils.
            mmkvChild.encode("memberNo", (mutableMap["memberNo"] ?: 0) as Int)
            mmkvChild.encode("phone", mutableMap["phone"]?.toString() ?: "")
            mmkvChild.encode("nickName", mutableMap["nickName"]?.toString() ?: "")
            mmkvChild.encode("sex", (mutableMap["sex"] ?: 0) as Int)
            mmkvChild.encode("existsPwd", existsPwd)
            mmkvChild.encode("headPortrait", mutableMap["headPortrait"]?.toString() ?: "")
            mmkvChild.encode(KEY_MEMBER_ID, mutableMap[KEY_MEMBER_ID]?.toString() ?: "")
            mmkvChild.encode("vipIden", (mutableMap["vipIden"] ?: -1) as Int)
            mmkvChild.encode("vipExpireTime", MapUtils.getValue(mutableMap, "vipExpireTime", 0L))
            mmkvChild.encode("balance", MapUtils.getValue(mutableMap, "balance", 0L))
            mmkvChild.encode("bindWx", MapUtils.getValue(mutableMap, "bindWx", 1))
            mmkvChild.encode("bindQq", MapUtils.getValue(mutableMap, "bindQq", 1))
            mmkvChild.encode("levelIcon", MapUtils.getValue(mutableMap, "levelIcon", ""))
            mmkvChild.encode("levelName", MapUtils.getValue(mutableMap, "levelName", ""))
            mmkvChild.encode("levelId", MapUtils.getValue(mutableMap, "levelId", ""))
            mmkvChild.encode("statusImagePath", MapUtils.getValue(mutableMap, "statusImagePath", ""))
            mmkvChild.encode("statusName", MapUtils.getValue(mutableMap, "statusName", ""))
            mmkvChild.encode("teacherIden", MapUtils.getValue(mutableMap, "teacherIden", ""))
            mmkvChild.encode("teacherRecommendIden", MapUtils.getValue(mutableMap, "teacherRecommendIden", ""))
            mmkvChild.encode("imId", MapUtils.getValue(mutableMap, "imId", ""))
            // userSig is filled from the map's memberSign entry, which is the key getUserInfo
            // reads back as userSig.
            mmkvChild.encode("userSig", MapUtils.getValue(mutableMap, "memberSign", ""))
            val promotionTip = mutableMap["promotionTip"]
            // A promotionTip that is not a map removes the stored one, so a tip from an earlier
            // login does not linger.
            if (promotionTip is Map<*, *>) {
                mmkvChild.encode("promotionTip", JsonUtils.toJson(promotionTip))
            } else {
                mmkvChild.remove("promotionTip")
            }
        }
        val startImagePath = mutableMap["orzStartImage"]
        // Runs whether or not a member id was present.
        if (null != startImagePath) {
            saveWelcomePic(startImagePath.toString(), memberId)
        }
        return true
    }

    /**
     * The member's own splash picture: downloaded off the main thread to StoragePaths.orzWelcomePicPath,
     * its owner kept under key_orz_welcome_pic for the splash to check.
     */
    private fun saveWelcomePic(path: String, memberId: String) {
        if (path.isEmpty()) return
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            // Relative paths are prefixed with Hosts.MEDIA, while http and https URLs pass
            // unchanged; the bitmap is fetched and saved as PNG on an IO thread.
            override fun doInBackground(): Boolean = ImageUtils.save(
                StoragePaths.downloadBitmap(if (path.startsWith("http")) path else Hosts.MEDIA + path),
                StoragePaths.orzWelcomePicPath, Bitmap.CompressFormat.PNG)

            override fun onSuccess(saved: Boolean) {
                // The owner marker is written only when ImageUtils.save reported success, and it
                // tags the picture with the member id it was fetched for.
                if (saved) MMKV.defaultMMKV().encode("key_orz_welcome_pic", JsonUtils.toJson(mapOf("key_orz_welcome_pic_uid" to memberId)))
            }
        })
    }
}

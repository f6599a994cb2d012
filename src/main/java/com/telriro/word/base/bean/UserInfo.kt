/*
 * Holds a signed-in user's profile, membership, balance and messaging fields as mutable nullable
 * properties, together with string key constants and a nested promotion-tip value type. KEY_TOKEN
 * is read elsewhere from the "userLoginInfoFile" MMKV store to fetch the saved token. Instances
 * are filled either field by field after the no-argument constructor or through the eight-argument
 * constructor.
 */
package com.telriro.word.base.bean

class UserInfo {
    var userToken: String? = null
    var memberNo: Int = 0
    var phone: String? = null
    var nickName: String? = null
    var levelId: String? = null
    var levelIcon: String? = null
    var levelName: String? = null
    var sex: Int = 0
    var headPortrait: String? = null
    var memberId: String? = null
    /**
     * A fresh instance starts with existsPwd 1 and vipIden -1 rather than null, while the other
     * nullable fields start null and the numeric ones 0.
     */
    var existsPwd: Int? = 1
    var teacherIden: String? = null
    var vipIden: Int? = -1
    var imId: String? = null
    var userSig: String? = null
    var teacherRecommendIden: String? = null

    var balance: Long = 0
    var vipExpireTime: Long = 0

    var statusName: String? = null
    var statusImagePath: String? = null

    /**
     * Some keys (promotionTip, bindWx, bindQq, tokenExpire) have no matching property in this
     * class, and KEY_STATUS_ICON holds "statusImagePath", the name of the property rather than of
     * the constant.
     */
    companion object {
        const val KEY_TOKEN = "userToken"
        const val KEY_MEMBER_NO = "memberNo"
        const val KEY_PHONE = "phone"
        const val KEY_NICKNAME = "nickName"
        const val KEY_LEVEL_ID = "levelId"
        const val KEY_LEVEL_ICON = "levelIcon"
        const val KEY_LEVEL_NAME = "levelName"
        const val KEY_SEX = "sex"
        const val KEY_HEAD_PORTRAIT = "headPortrait"
        const val KEY_MEMBER_ID = "memberId"
        const val KEY_EXISTS_PWD = "existsPwd"
        const val KEY_TEACHER_IDEN = "teacherIden"
        const val KEY_PROMOTION_TIP = "promotionTip"
        const val KEY_BIND_WX = "bindWx"
        const val KEY_BIND_QQ = "bindQq"
        const val KEY_BALANCE = "balance"
        const val KEY_VIP_EXPIRE_TIME = "vipExpireTime"
        const val KEY_VIP_IDEN = "vipIden"
        const val KEY_IM_ID = "imId"
        const val KEY_USER_SIG = "userSig"
        const val KEY_STATUS_NAME = "statusName"
        const val KEY_STATUS_ICON = "statusImagePath"
        const val KEY_TEACHER_RECOMMEND_IDEN = "teacherRecommendIden"
        const val KEY_TOKEN_EXPIRE = "tokenExpire"
    }

    constructor()

    /**
     * Sets only these eight fields; levelId, vipIden, balance and the rest keep their defaults,
     * and existsPwd may be set to null here.
     */
    constructor(
        userToken: String?,
        memberNo: Int,
        phone: String?,
        nickName: String?,
        sex: Int,
        headPortrait: String?,
        memberId: String?,
        existsPwd: Int?
    ) {
        this.userToken = userToken
        this.memberNo = memberNo
        this.phone = phone
        this.nickName = nickName
        this.sex = sex
        this.headPortrait = headPortrait
        this.memberId = memberId
        this.existsPwd = existsPwd
    }

    /**
     * Leaves out teacherIden, teacherRecommendIden, statusName and statusImagePath; null fields
     * print as "null".
     */
    override fun toString(): String {
        return ("UserInfo(userToken=" + userToken + ", memberNo=" + memberNo + ", phone=" + phone + ", nickName="
                + nickName + ", levelId=" + levelId + ", levelIcon=" + levelIcon + ", levelName=" + levelName
                + ", sex=" + sex + ", headPortrait=" + headPortrait + ", memberId=" + memberId
                + ", existsPwd=" + existsPwd + ", balance=" + balance + ", vipIden=" + vipIden
                + ", vipExpireTime=" + vipExpireTime + ", imId=" + imId + ", userSig=" + userSig + ")")
    }


    /**
     * Overrides equals and hashCode because the generated versions would compare strArray by
     * reference, so two tips holding equal arrays would count as different.
     */
    data class PromotionTip(
        var title: String?,

        var text: String?,

        var redTitle: String?,

        var strArray: Array<String>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PromotionTip

            if (title != other.title) return false
            if (text != other.text) return false
            if (redTitle != other.redTitle) return false
            // Arrays are compared element by element: both null counts as equal, one null as
            // unequal, and ["a"] versus a separate ["a"] as equal.
            val thisArray = this.strArray
            if (thisArray != null) {
                val otherArray = other.strArray ?: return false
                if (!thisArray.contentEquals(otherArray)) return false
            } else if (other.strArray != null) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (redTitle?.hashCode() ?: 0)
            // contentHashCode keeps hashing consistent with the content-based equals, and a null
            // array contributes 0.
            result = 31 * result + (strArray?.contentHashCode() ?: 0)
            return result
        }
    }
}

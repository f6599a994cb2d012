/*
 * Holds the optional identifiers of a purchasable item plus a type code, and copies them into
 * request parameters for a payment call.
 */
package app.pay

import params.RequestParams

data class PayInfo(
    /**
     * vip id
     */
    var vipId: String? = null,

    /**
     * 课程ID
     */
    var courseId: String? = null,

    /**
     * 图书ID
     */
    var bookId: String? = null,

    /**
     * 金币ID
     */
    var goldCoinId: String? = null,

    /**
     * 词库ID
     */
    var lexiconId: String? = null,

    var type: Int = 0,
) {
    /**
     * Adds each id only when it is non-null and non-empty, so such an id leaves its key absent,
     * while type is always added. Example: bookId = "" and type = 2 puts only type.
     */
    fun fillParams(params: RequestParams) {
        courseId.takeIf { it?.isEmpty() == false }
            ?.let { params.put("courseId", it) }
        vipId.takeIf { it?.isEmpty() == false }
            ?.let { params.put("vipId", it) }
        bookId.takeIf { it?.isEmpty() == false }
            ?.let { params.put("bookId", it) }
        goldCoinId.takeIf { it?.isEmpty() == false }
            ?.let { params.put("goldCoinId", it) }
        lexiconId.takeIf { it?.isEmpty() == false }
            ?.let { params.put("lexiconId", it) }
        params.put("type", type)
    }
}

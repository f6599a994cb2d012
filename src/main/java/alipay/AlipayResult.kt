package alipay

/**
 * Alipay's payV2 result map read as its three keys.
 */
class AlipayResult(raw: Map<String?, String?>) {
    val resultStatus: String? = raw["resultStatus"]
    val result: String? = raw["result"]
    val memo: String? = raw["memo"]

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}

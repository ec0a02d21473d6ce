package app.pay

/**
 * Alipay's answer to payV2; "resultStatus" is "9000" when paid.
 */
class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
}

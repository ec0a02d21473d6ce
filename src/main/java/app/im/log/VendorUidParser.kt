package app.im.log

import display.ArrayUtils

object VendorUidParser {

    /**
     * 解析云信用户UID：取第一个 "_" 之后的部分，没有 "_" 时为整个字符串
     *
     * @param vendorCid 云信用户CID
     * @return 云信用户UID
     */
    @JvmStatic
    fun parseVendorUid(vendorCid: String): String {
        // Limit 2 keeps later underscores, so "a_b_c" gives "b_c"; no underscore returns the whole
        // input.
        val parts = Regex("_").split(ArrayUtils.blankIfNull(vendorCid), 2)
        return ArrayUtils.blankIfNull(parts.lastOrNull())
    }
}

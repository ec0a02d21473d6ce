package com.obvovik.lanling.event.myprivilege.data.bean

import java.io.Serializable

/**
 * One membership product. Filled by fastjson through its setters; productData is a JSON string
 * with the pay button text ("payDesc") and the success toast ("toast").
 */
class ProductBean : Serializable {
    var productId: String? = null
    var productData: String = ""
    var subject: String? = null
    var duration: String? = null
    var tagText: String? = null
    var price: String? = null
    var monthNum: String? = null
    var dataTestGroup: String? = null
    var isSelect: Boolean = false
}

/*
 * Reads one product entry from a JsonData object when it is built; only productId is numeric, and
 * the others, including prizes and count, stay strings.
 */
package com.obvovik.lanling.event.coin

import `in`.srain.cube.request.JsonData

class SpecialProductItem(jsonData: JsonData) {
    val productId = jsonData.optInt("productId")
    val productCode = jsonData.optString("productCode")
    val imageUrl = jsonData.optString("imageUrl")
    val productDesc = jsonData.optString("productDesc")
    val productType = jsonData.optString("productType")
    val prizes = jsonData.optString("prizes")
    val count = jsonData.optString("count")
}

/*
 * Holds a discounted product's id, name, price and discount text, each read once from its JSON.
 */
package app.coin.charge.model

import `in`.srain.cube.request.JsonData

class ProductDiscount(jsonData: JsonData) {

    val productId: String = jsonData.optString("productId")

    val subject: String = jsonData.optString("subject")

    val price: String = jsonData.optString("price")

    val discountDesc: String = jsonData.optString("discountDesc")
}

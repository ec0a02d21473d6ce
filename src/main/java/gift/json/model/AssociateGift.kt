/*
 * Reads one associated gift's icon URL and count from JSON, both as strings.
 */
package gift.json.model

import `in`.srain.cube.request.JsonData

class AssociateGift(jsonData: JsonData) {
    val giftIcon: String = jsonData.optString("giftIcon")
    val giftNum: String = jsonData.optString("giftNum")
}

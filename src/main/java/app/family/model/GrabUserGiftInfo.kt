package app.family.model

import `in`.srain.cube.request.JsonData

/**
 * One receiver of an airdrop: who grabbed which gift, when, and for how many coins.
 */
class GrabUserGiftInfo(jsonData: JsonData) {
    val iconUrl: String = jsonData.optString("iconUrl")
    val name: String = jsonData.optString("name")
    val time: Long = jsonData.optLong("time")
    val giftIconUrl: String = jsonData.optString("giftIconUrl")
    val giftName: String = jsonData.optString("giftName")
    val feelingLucky: Boolean = jsonData.optBoolean("feelingLucky")
    val coin: Int = jsonData.optInt("coin")
}

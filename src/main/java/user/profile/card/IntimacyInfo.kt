/*
 * Read-only intimacy details parsed from JSON. Kotlin runs the property initializers and the init
 * block top to bottom, so the fields are read in the order they are declared.
 */
package user.profile.card

import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData

class IntimacyInfo(jsonData: JsonData) {

    val reduceStatus: Boolean = jsonData.optBoolean("reduceStatus")
    val labelUrl: String = jsonData.optString("labelUrl")

    // The label size is read but not kept
    init {
        jsonData.optInt("labelWidthInDp")
        jsonData.optInt("labelHeightInDp")
    }

    val loveIconUrl: String = jsonData.optString("loveIconUrl")
    val loveWidthInDp: Int = jsonData.optInt("loveWidthInDp")
    val loveHeightInDp: Int = jsonData.optInt("loveHeightInDp")
    val hasIntimacyRelation: Boolean = jsonData.optBoolean("hasIntimacyRelation")
    val chatType: String = jsonData.optString("chatType")
    /**
     * The CountDown comes from the countDown object nested inside giftCountDown, two levels down.
     */
    val giftCountDown: CountDown = CountDown.createFromJson(jsonData.optJson("giftCountDown").optJson("countDown"))

}

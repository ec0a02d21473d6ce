/*
 * A banner list item read once from JSON at construction. It holds an icon URL, a type, a
 * CountDown built from the nested countDown object, an end URL and a size in dp, and it always
 * reports view type 0.
 */
package user.profile.card

import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class CountDownBanner(jsonData: JsonData) : ViewTypeItem {

    val source: JsonData = jsonData
    @JvmField
    val iconUrl: String = source.optString("iconUrl")
    @JvmField
    val type: String = source.optString("type")
    @JvmField
    val countDown: CountDown = CountDown.createFromJson(source.optJson("countDown"))
    @JvmField
    val durationEndUrl: String = source.optString("durationEndUrl")
    @JvmField
    val widthInDp: Int = source.optInt("widthInDp")
    @JvmField
    val heightInDp: Int = source.optInt("heightInDp")

    override fun getViewType(): Int {
        return 0
    }

}

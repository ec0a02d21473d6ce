/*
 * Parses one video-list entry from JsonData when it is constructed. It reads the user, head
 * picture URL, price text and address, and prebuilds an image request for the avatar. Every entry
 * reports view type 0, so the list has a single row type.
 */
package goddess.videolist.model

import app.image.ImageRequestConfig
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class GoddessVideoListItem(jsonData: JsonData) : ViewTypeItem {

    private val json = jsonData

    val userJson = jsonData.optJson("user")

    val user = User.fromJson(userJson)

    val headPic: String = json.optString("headPic")

    val priceDesc: String = json.optString("priceDesc")

    val address: String = json.optString("address")

    /**
     * Property initialisers run in declaration order, so headPic must stay above this line. The
     * request size works out to 160 by 208 (80*2 by 104*2).
     */
    val headPicConfig = ImageRequestConfig.Builder().run {
        url = headPic
        width = 80 * 2
        height = 104 * 2
        build()
    }

    override fun getViewType(): Int {
        return 0
    }
}

/*
 * A user profile card parsed from JSON at construction. It holds the user from the nested user
 * object, a verification flag, info texts and optional photos. InfoItem and PhotoItem report
 * different view types, so one list can mix both.
 */
package user.profile.card

import android.text.TextUtils
import app.util.CommonUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class UserProfile(jsonData: JsonData) {

    val source: JsonData = jsonData
    val user: User
    val userJson: JsonData
    val verified: Boolean
    val basicInfoDesc: String
    val infoItems: List<InfoItem>
    val chatCreateTimes: Long
    var photos: List<PhotoItem>? = null

    init {
        jsonData.optBoolean("hide", true)
        // userJson is assigned before user because User.fromJson reads it.
        userJson = jsonData.optJson("user")
        user = User.fromJson(userJson)
        // Only the exact string "success" marks the profile as verified.
        verified = userJson.optString("verify") == "success"
        basicInfoDesc = source.optString("basicInfoDesc")
        // Each string in infoList becomes one InfoItem, in the same order.
        infoItems = source.optJson("infoList").asList<String>().map { InfoItem(it) }
        chatCreateTimes = source.optLong("creatChatTimes")

        // Photos are only mapped when the field is present and not empty
        if (!TextUtils.isEmpty(source.optString("photos"))) {
            // photos stays null when the field is absent or empty; otherwise each entry goes
            // through createPhotoItem.
            photos = CommonUtils.convertAsList(source.optJson("photos")) { createPhotoItem(it) }
        }

    }

    companion object {

        fun createPhotoItem(url: String): PhotoItem {
            return PhotoItem(url)
        }

    }

    class InfoItem(val text: String) : ViewTypeItem {
        override fun getViewType(): Int {
            return 0
        }

    }

    class PhotoItem(val imageUrl: String) : ViewTypeItem {

        override fun getViewType(): Int {
            return 1
        }

    }

}

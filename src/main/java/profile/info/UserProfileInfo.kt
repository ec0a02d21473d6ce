/*
 * Parses a profile response once, at construction, into read-only fields. Text fields use
 * optString, so a missing key gives optString's default instead of an error. Photos become
 * AvatarItem objects built from their URL strings, and labels become TitleLabel objects. Each task
 * under missionInfo adds a completion flag and its prompt text.
 */
package profile.info

import app.room.model.AvatarItem
import app.util.CommonUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.label.LabelsEvent
import `in`.srain.cube.request.JsonData

class UserProfileInfo(jsonData: JsonData) {
    /**
     * The base user is read from the same top-level object as the profile fields below.
     */
    val user = User.fromJson(jsonData)

    val birthday: String = jsonData.optString("birthday")
    val constellation: String = jsonData.optString("constellation")
    val province: String = jsonData.optString("province")
    val city: String = jsonData.optString("city")
    val county: String = jsonData.optString("county")
    val profession: String = jsonData.optString("profession")
    val height: String = jsonData.optString("height")
    val weight: String = jsonData.optString("weight")
    val size: String = jsonData.optString("size")
    val glamorPlace: String = jsonData.optString("glamorPlace")
    val annualIncome: String = jsonData.optString("annualIncome")
    val educationDegree: String = jsonData.optString("educationDegree")
    val emotionStatus: String = jsonData.optString("emotionStatus")
    val inhabitStatus: String = jsonData.optString("inhabitStatus")
    val premaritalLiving: String = jsonData.optString("premaritalLiving")
    val acceptDates: String = jsonData.optString("acceptDates")
    val house: String = jsonData.optString("house")
    val car: String = jsonData.optString("car")
    val drink: String = jsonData.optString("drink")
    val cookLevel: String = jsonData.optString("cookLevel")
    val soliloquy: String = jsonData.optString("soliloquy")
    /**
     * Each entry of the photos array is taken as a URL string and wrapped by createPhoto.
     */
    val photos = CommonUtils.mapList(jsonData.optJson("photos").asList()) { createPhoto(it) }

    // 女神相关
    val isGoddess: Boolean = jsonData.optBoolean("isGoddess")
    val goddessCover: String = jsonData.optString("goddessCover")
    val wechat: String = jsonData.optString("wechat")

    /**
     * Here mapList gets the labels JsonData itself, while photos is first turned into a list with
     * asList.
     */
    val labels = CommonUtils.mapList(jsonData.optJson("labels")) {
        LabelsEvent.TitleLabel(it)
    }
    /**
     * This must stay above the task fields because Kotlin runs property initializers in order, so
     * moving it below them would leave it null when they read it. Each task key holds a complete
     * flag and a missionText; for example, missionInfo.photoAlbum.complete feeds
     * photoAlbumComplete.
     */
    val missionInfo = jsonData.optJson("missionInfo")
    val photoAlbumComplete: Boolean = missionInfo.optJson("photoAlbum").optBoolean("complete")
    val photoAlbumMissionText: String = missionInfo.optJson("photoAlbum").optString("missionText")
    val transcribeVoiceComplete: Boolean = missionInfo.optJson("transcribeVoice").optBoolean("complete")
    val transcribeVoiceMissionText: String = missionInfo.optJson("transcribeVoice").optString("missionText")
    val basicInfoComplete: Boolean = missionInfo.optJson("basicInfo").optBoolean("complete")
    val basicInfoMissionText: String = missionInfo.optJson("basicInfo").optString("missionText")
    val addLabelComplete: Boolean = missionInfo.optJson("addLabel").optBoolean("complete")
    val addLabelMissionText: String = missionInfo.optJson("addLabel").optString("missionText")
    val selfInfoComplete: Boolean = missionInfo.optJson("selfInfo").optBoolean("complete")
    val selfInfoMissionText: String = missionInfo.optJson("selfInfo").optString("missionText")

    companion object {
        private fun createPhoto(url: String) = AvatarItem(url)
    }
}

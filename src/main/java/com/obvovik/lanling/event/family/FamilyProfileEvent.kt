/*
 * Parses a family profile response into ready-made fields: the family, the viewer's role,
 * settings, prestige figures and a nested FamilyExtra with check-in state and a member preview.
 * Every value is read once in the constructor. The two image configs use family.icon, and Kotlin
 * initialises properties top to bottom, so family must stay declared above them.
 */
package com.obvovik.lanling.event.family

import app.family.model.FamilyMemberData
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.family.model.FamilySetting
import `in`.srain.cube.request.JsonData

/** A family's profile with the viewer's role in it. */
class FamilyProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
    val family = Family(jsonData.optJson("family"))
    val role = FamilyRole.fromRoleName(jsonData.optString("role"))
    val familySetting = FamilySetting.fromJson(jsonData.optJson("familySetting"))
    val prestigeDesc: String = jsonData.optString("prestigeDesc")
    val prestigeDistributionDesc: String = jsonData.optString("prestigeDistributionDesc")
    val familyPrestige: Int = jsonData.optInt("familyPrestige")
    val roomPrestige: Int = jsonData.optInt("roomPrestige")
    val familyExtra = FamilyExtra(jsonData.optJson("familyExtra"))
    /**
     * Fixed 72x72 request size for the icon; the blurred background below loads the same icon
     * without a size.
     */
    val familyAvatarParam: ImageRequestConfig = ImageRequestConfig.Builder().setUrl(family.icon).setWidth(72).setHeight(72).build()

    /** The family icon blurred, for the page background. */
    val familyAvatarBackgroundParam: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.Builder().setUrl(family.icon)
            // Two box-blur iterations of radius 4; the getter builds a new config on every read
            // instead of caching one.
            builder.postprocessor = IterativeBoxBlurPostProcessor(2, 4)
            return builder.build()
        }

    /** The viewer's view of the family: check-in state and the member preview. */
    class FamilyExtra(jsonData: JsonData) {
        val checked: Boolean = jsonData.optBoolean("checked")
        /**
         * This is its own server field, not the size of memberList, so it can count more members
         * than the preview holds.
         */
        val totalMemberCount: Int = jsonData.optInt("totalMemberCount")
        val familyJoinTipCount: Int = jsonData.optInt("familyJoinTipCount")
        /**
         * Each memberList entry is wrapped in a FamilyMemberData.
         */
        val memberList: List<FamilyMemberData> = CommonUtils.mapList(jsonData.optJson("memberList")) { FamilyMemberData(it) }
    }
}

/*
 * Parses a user's home-page response into read-only fields at construction, pulling nested
 * sections such as charmInfo, generosityInfo, family and officialPropaganda with optJson. Fields
 * initialize in declaration order. The init block then builds image configs from the icon URLs
 * already read and hands the parsed user to UserManager, so creating the event also affects shared
 * user state. GuardInfo is an inner class: it reads the outer user to pick its default icon, and
 * its two load configs are rebuilt on each access.
 */
package com.obvovik.lanling.event.user

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.vip.model.VipInfo

import app.util.CommonUtils
import app.user.UserManager
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import fate.notice.OnlineInfo
import app.room.model.GiftItem
import app.room.model.ImageItem
import app.room.model.TagItem

import `in`.srain.cube.request.JsonData

class UserHomePageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val userJsonData = jsonData.optJson("user")
    /**
     * lantaRen, liveRoom and age are read from the nested user object, while subscribe, black and
     * the rest come from the top level.
     */
    val lantaRenOpen: Boolean = userJsonData.optBoolean("lantaRen")
    val liveRoomOpen: Boolean = userJsonData.optBoolean("liveRoom")
    val user: User = User.fromJson(userJsonData)
    val cancellation = jsonData.optString("cancellation")
    val verify: String = userJsonData.optString("verify")
    val giftWallLightUp = jsonData.optString("giftWallLightUp")
    val age: Int = userJsonData.optInt("age")
    val subscribe: Boolean = jsonData.optBoolean("subscribe")  // 关注状态 true:已关注， false:未关注
    val black: Boolean = jsonData.optBoolean("black")
    val soliloquy: String = jsonData.optString("soliloquy")         // 用户的自言自语
    val distance: String = jsonData.optString("distance")          //距离值
    val vipInfo: VipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val photos: List<String> = jsonData.optJson("photos").asList()
    val tags = CommonUtils.mapList(jsonData.optJson("tags").asList<String>()) { TagItem(it) }
    val feedImages: List<ImageItem> = CommonUtils.mapList(jsonData.optJson("feedImages").asList<String>()) { ImageItem(it) }
    val feedCount = jsonData.optString("feedCount")     // 瞬间数量
    val charmingInfo = jsonData.optJson("charmInfo")
    val charmingIcon = charmingInfo.optString("icon")
    val charmingNum: Int = charmingInfo.optInt("value")
    val generosityInfo = jsonData.optJson("generosityInfo")
    val generosityNum: Int = generosityInfo.optInt("value")
    val generosityIcon = generosityInfo.optString("icon")
    /**
     * True when either value is negative. For example, charm -1 with generosity 50 gives true,
     * while both at 0 or above gives false.
     */
    val hidingCharmingAndGenerosity: Boolean = charmingNum < 0 || generosityNum < 0    // 是否需要隐藏 魅力值、财富值
    val guardInfo: GuardInfo = GuardInfo(jsonData.optJson("guardInfo"))
    val giftWallList = CommonUtils.mapList(jsonData.optJson("giftWall")) { it -> GiftItem(it) }
    val onlineInfo: OnlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    /**
     * The family object is looked up again for each of these three fields, because status,
     * familyInfo and levelIcon all sit under it.
     */
    val familyStatus = jsonData.optJson("family").optString("status")
    val familyInfo: Family = Family(jsonData.optJson("family").optJson("familyInfo"))
    val levelIcon = jsonData.optJson("family").optString("levelIcon")
    val officialPropaganda = jsonData.optJson("officialPropaganda")
    val officialStatus: Boolean = officialPropaganda.optBoolean("status")
    val manUser = User.fromJson(officialPropaganda.optJson("manUser"))    //官方：男用户
    val womanUser = User.fromJson(officialPropaganda.optJson("womanUser"))  //官方：女用户
    val officialRingPic = officialPropaganda.optString("officialRingPic")
    val proposeDay = officialPropaganda.optString("proposeDay")
    val router = officialPropaganda.optString("router")
    val ringName = officialPropaganda.optString("ringName")
    val labels = CommonUtils.mapList(
        jsonData.optJson("labels"),
    ) { it -> LabelsEvent.TitleLabel(it) } //标签列表

    /**
     * These are assigned in init rather than inline, so the init block must stay below
     * charmingIcon and generosityIcon for their URLs to be set already.
     */
    val generosityIconLoadParam: ImageRequestConfig
    val charmingIconLoadParam: ImageRequestConfig

    companion object {
        /**
         * Status strings that familyStatus can be compared with.
         */
        const val FAMILY_STATUS_NORMAL = "normal"
        const val FAMILY_STATUS_INVITED = "invited"
        const val FAMILY_STATUS_HIDE = "hide"
    }

    init {
        val generosityIconLoadParamBuilder = ImageRequestConfig.Builder()
        generosityIconLoadParamBuilder.setUrl(generosityIcon)
        // The size is 80 by 24 dp, converted to pixels and truncated to Int, and both icons use
        // it.
        generosityIconLoadParamBuilder.width = CommonUtils.dpToPx(80).toInt()
        generosityIconLoadParamBuilder.height = CommonUtils.dpToPx(24).toInt()
        generosityIconLoadParamBuilder.useLocalPlaceholder = true
        generosityIconLoadParam = generosityIconLoadParamBuilder.build()

        val charmingIconLoadParamBuilder = ImageRequestConfig.Builder()
        charmingIconLoadParamBuilder.setUrl(charmingIcon)
        charmingIconLoadParamBuilder.width = CommonUtils.dpToPx(80).toInt()
        charmingIconLoadParamBuilder.height = CommonUtils.dpToPx(24).toInt()
        charmingIconLoadParamBuilder.useLocalPlaceholder = true
        charmingIconLoadParam = charmingIconLoadParamBuilder.build()

        // Hands the freshly parsed user to UserManager, so merely constructing this event touches
        // shared user state.
        UserManager.instance.updateUser(user)
    }

    /**
     * Inner rather than nested because getGuardAvatarLoadParam checks the outer user, so it cannot
     * exist without a UserHomePageEvent.
     */
    inner class GuardInfo(jsonData: JsonData) {
        val guardUser = User.fromJson(jsonData.optJson("user"))
        val levelIcon = jsonData.optString("levelIcon")
        val needCoin: Int = jsonData.optInt("needCoin")

        /**
         * The JvmName avoids a JVM signature clash between this property's getter and the explicit
         * getGuardAvatarLoadParam method. Each read builds a new config.
         */
        val guardAvatarLoadParam: ImageRequestConfig
            @JvmName("guardAvatarLoadParamValue") get() = getGuardAvatarLoadParam()

        val guardLevelLoadParam: ImageRequestConfig
            @JvmName("guardLevelLoadParamValue") get() = getGuardLevelLoadParam()

        fun getGuardAvatarLoadParam(): ImageRequestConfig {
            // With no guard, a local 64 by 64 drawable is shown, picked by whether the page owner
            // is the current user. Otherwise the guard's avatar is requested at size 80.
            return if (guardUser.isNobody()) {
                val builder = ImageRequestConfig.Builder()
                val default = if (user.isSelf()) R.drawable.user_guard_me_default_icon
                else R.drawable.user_guard_other_default_icon
                builder.setResource(default)
                builder.setWidth(64)
                builder.setHeight(64)
                builder.progressiveRendering = true
                builder.build()
            } else {
                val builder = AvatarRequest.Builder()
                builder.setUserAvatar(guardUser, 80)
                builder.build()
            }
        }

        fun getGuardLevelLoadParam(): ImageRequestConfig {
            // An empty levelIcon falls back to a placeholder drawable, and either way the config
            // is 100 by 30.
            return if (levelIcon.isEmpty()) {
                val builder = ImageRequestConfig.Builder()
                builder.setResource(R.drawable.user_guard_level_place_holder_icon)
                builder.setWidth(100)
                builder.setHeight(30)
                builder.build()
            } else {
                val builder = ImageRequestConfig.Builder()
                builder.setUrl(levelIcon)
                builder.setWidth(100)
                builder.setHeight(30)
                builder.build()
            }
        }
    }
}

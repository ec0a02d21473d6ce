/*
 * Holds one set of per-user extras (search preference, base settings, verification states, levels,
 * VIP data and server switches) and stores it through UserSession under "user_extra". Three update
 * paths fill it. updateFromConfig reads top-level keys plus a nested "config" object, and
 * updateBasicInfo and updatePartial read a flat profile object. updateVipInfo replaces only the
 * VIP data. Each of these ends by calling saveUserExtra, so the stored copy follows every change.
 * Callers of getInstance share one lazily created object and its mutable fields.
 */
package com.obvovik.lanling.feature.user.model

import android.text.TextUtils
import app.room.effect.NameListHolder
import app.room.model.UserBaseSetting
import app.room.model.SearchFilter
import app.util.CommonUtils
import com.obvovik.lanling.event.vip.VipTypeUpdateEvent
import com.obvovik.lanling.feature.vip.model.VipInfo
import app.user.UserSession
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class UserExtra {

    @JvmField
    var preference : SearchFilter = SearchFilter(JsonData.newMap())
    @JvmField
    var baseSetting : UserBaseSetting = UserBaseSetting(JsonData.newMap())
    @JvmField
    var logUpload = false

    /** The server asks for the IM log (logUpload). */
    val needUploadImLog: Boolean get() = logUpload
    @JvmField
    var verify : String = "unverified"
    @JvmField
    var generosityLevel = 1
    @JvmField
    var charmLevel = 1
    @JvmField
    var nicknameColor : String = ""
    @JvmField
    var config : Map<String, Any>? = null
    @JvmField
    var userHadRecharge = false
    @JvmField
    var activityQAIsFirst = false
    @JvmField
    var vipType : String = ""
    @JvmField
    var age : String = ""
    @JvmField
    var bindInviteUrl : String = ""

    @JvmField
    var chatContentSwitch = false
    @JvmField
    var newUserConfig = false

    /** newUserConfig under the check-in dialog's name. */
    val isNewUserConfig: Boolean
        get() = newUserConfig

    @JvmField
    var chatContentSwitchShow = false
    @JvmField
    var showList = mutableListOf<ShowList>()

    @JvmField
    var cupidSwitchResult = true;

    // 服务端未下发前为 null
    @JvmField
    var womanQuickWithdrawalStatus : Int? = null

    @JvmField
    var fullVerify : String = "unverified"
    val verifiedStatus get() = verify
    val fullVerifiedStatus get() = fullVerify

    @JvmField
    var userGroup: Map<String,String>? = null

    /**
     * Taken from the top-level "permission" array in updateFromConfig, and kept as it is when that
     * key is absent.
     */
    @JvmField
    var permission : MutableList<Long> = ArrayList()

    @JvmField
    var userPermissionValue : Long = 0

    @JvmField
    var hideDistance = false
    @JvmField
    var hideFootprint = false
    @JvmField
    var verifyFlag = false
    @JvmField
    var newUser = false

    @JvmField
    var missionInfo = JsonData.create("")

    /**
     * Built by updateVipInfo, or by any update whose input holds "vipInfo".
     */
    @JvmField
    var vipInfo: VipInfo? = null

    @JvmField
    var showedPopList = mutableListOf<String>()

    /**
     * Builds a fresh JSON map from the current fields and passes it to UserSession.save under
     * "user_extra". Nested objects are copied key by key into their own maps, so a new
     * SearchFilter or UserBaseSetting property is stored only if it is added here.
     */
    fun saveUserExtra() {
        val holder = UserSession
        val json = JsonData.newMap()
        val preferenceJson = JsonData.newMap()
        preferenceJson.put("sex", preference.sex)
        preferenceJson.put("verify", preference.verify)
        preferenceJson.put("minAge", preference.minAge);
        preferenceJson.put("maxAge", preference.maxAge);
        preferenceJson.put("province", preference.province);
        preferenceJson.put("city", preference.city);
        json.put("preference", preferenceJson)

        val baseSettingJson = JsonData.newMap()
        baseSettingJson.put("cupidAndSollatixSwitch", this.baseSetting.cupidAndSollatixSwitch)
        baseSettingJson.put("showOnTV", this.baseSetting.showOnTV)
        baseSettingJson.put("avMatchPush", this.baseSetting.avMatchPush)
        baseSettingJson.put("appInnerNoticeSwitch", this.baseSetting.appInnerNoticeSwitch)
        val statsConfig = this.baseSetting.pointStatistics
        val statsConfigJson = JsonData.newMap()
        statsConfigJson.put("hidePointStatisticsSwitch", statsConfig.hidePointStatistics)
        statsConfigJson.put("pointStatisticsUrl", statsConfig.pointStatisticsUrl)
        baseSettingJson.put("pointStatisticsConfig", statsConfigJson)

        val liveEarnings = this.baseSetting.liveEarnings
        val liveEarningsJson = JsonData.newMap()
        liveEarningsJson.put("hideLiveEarnings", liveEarnings.hideLiveEarnings)
        liveEarningsJson.put("liveEarningUrl", liveEarnings.liveEarningUrl)
        baseSettingJson.put("liveEarnings", liveEarningsJson)

        json.put("baseSetting", baseSettingJson)
        json.put("verify", verify)

        // These two keys are snake_case, unlike the field names, so anything reading the saved map
        // back must look them up under these names.
        json.put("hide_distance", hideDistance)
        json.put("hide_footprint", hideFootprint)
        json.put("generosityLevel", generosityLevel)
        json.put("charmLevel", charmLevel)
        json.put("nicknameColor", nicknameColor)
        json.put("newUser", newUser)
        json.put("age", age)
        json.put("cupidSwitchResult", cupidSwitchResult)
        json.put("womanQuickWithdrawalStatus", womanQuickWithdrawalStatus)
        json.put("fullVerify", fullVerify)
        json.put("permission", permission)
        json.put("userGroup", userGroup)
        json.put("missionInfo", missionInfo)
        json.put("chatContentSwitch", chatContentSwitch)
        json.put("chatContentSwitchShow", chatContentSwitchShow)
        json.put("activityQAIsFirst", activityQAIsFirst)
        json.put("bindInviteUrl", bindInviteUrl)
        json.put("showList", showList)

        // A null vipInfo leaves the "vipInfo" key out of the map instead of writing null.
        vipInfo?.let {
            json.put("vipInfo", it.toJson())
        }
        holder.save("user_extra", json)
    }

    /**
     * Reads permission, missionInfo and logUpload from the top level, and all other fields from
     * the nested "config" object, which is also kept whole as a map in config. Keys read without a
     * has check (the chat switches, activityQAIsFirst, bindInviteUrl, newUser and baseSetting) are
     * overwritten on every call. Keys behind a has check keep their previous values when missing.
     */
    fun updateFromConfig(jsonData : JsonData) {
        if (jsonData.has("permission")) {
            this.permission = jsonData.optJson("permission").asList()
        }
        if (jsonData.has("missionInfo")) {
            missionInfo = jsonData.optJson("missionInfo")
        }
        this.logUpload = jsonData.optBoolean("logUpload")
        val config = jsonData.optJson("config")
        this.config = CommonUtils.jsonDataToMap(config)
        this.chatContentSwitch = config.optBoolean("chatContentSwitch")
        this.chatContentSwitchShow = config.optBoolean("chatContentSwitchShow")
        this.activityQAIsFirst = config.optBoolean("activityQAIsFirst")
        this.bindInviteUrl = config.optString("bindInviteUrl")
        // The config key "newUser" feeds newUserConfig, not newUser; only the profile updates set
        // newUser.
        this.newUserConfig = config.optBoolean("newUser")
        if (config.has("verify")) {
            this.verify = config.optString("verify")
        }

        if(config.has("userPermissionValue")){
            this.userPermissionValue = config.optLong("userPermissionValue")
        }

        if(config.has("userHadRecharge")){
            this.userHadRecharge = config.optBoolean("userHadRecharge")
        }

        if(config.has("cupidSwitchResult")){
            this.cupidSwitchResult = config.optBoolean("cupidSwitchResult")
        }

        if(config.has("womanQuickWithdrawalStatus")){
            this.womanQuickWithdrawalStatus = config.optInt("womanQuickWithdrawalStatus")
        }

        if(config.has("fullVerify")){
            this.fullVerify = config.optString("fullVerify")
        }

        if (config.has("vipType")) {
            this.vipType = config.optString("vipType")
        }
        this.baseSetting = UserBaseSetting(config.optJson("baseSetting"))

        if (config.has("vipInfo")) {
            this.vipInfo = VipInfo(config.optJson("vipInfo"))
        }

        if(config.has("userGroup")){
            this.userGroup = CommonUtils.jsonDataToMap(config.optJson("userGroup"))
        }
        if (config.has("showedPopList")) {
            this.showedPopList = config.optJson("showedPopList").asList()
            // Also assigns the list to NameListHolder.names.
            NameListHolder.names = this.showedPopList
        }

        // If "showList" is absent, the current list is cleared, so a config without that key
        // removes every entry instead of keeping the old ones.
        if (config.has("showList")) {
            this.showList = config.optJson("showList").asList { ShowList(it) }
        } else {
            showList.clear()
        }

        // Runs only after every field has been applied, so the saved map reflects the whole
        // config.
        this.saveUserExtra()
    }

    /**
     * Replaces vipInfo whatever its earlier value was, then saves. All other fields are left as
     * they are.
     */
    fun updateVipInfo(jsonData: JsonData) {
        val vipInfo = VipInfo(jsonData)
        this.vipInfo = vipInfo
        this.saveUserExtra()
    }

    /**
     * Replaces preference, baseSetting, verify and vipType on every call. The remaining fields
     * change only when their keys are present.
     */
    fun updateBasicInfo(jsonData : JsonData) {
        var preference = jsonData.optJson("preference")
        this.preference = SearchFilter(preference)
        var baseSetting = jsonData.optJson("baseSetting")
        this.baseSetting = UserBaseSetting(baseSetting)
        this.verify = jsonData.optString("verify")
        val vipType = jsonData.optString("vipType")
        // This comparison must run before the assignment below, because the event carries both the
        // old and the new type. For example, a change from "" to "b" posts ("", "b"), while an
        // unchanged value posts nothing.
        if (!TextUtils.equals(this.vipType, vipType)) {
            VipTypeUpdateEvent(this.vipType, vipType).post()
        }
        this.vipType = vipType
        if (jsonData.has("vipInfo")) {
            this.vipInfo = VipInfo(jsonData.optJson("vipInfo"))
        }

        if(jsonData.has("charmLevel")){
            this.charmLevel = jsonData.optInt("charmLevel")
        }

        if(jsonData.has("nicknameColor")){
            this.nicknameColor = jsonData.optString("nicknameColor")
        }

        if(jsonData.has("newUser")){
            this.newUser = jsonData.optBoolean("newUser")
        }

        if(jsonData.has("generosityLevel")){
            this.generosityLevel = jsonData.optInt("generosityLevel")
        }

        this.saveUserExtra()
    }

    // 只更新 jsonData 中存在的字段，preference 与 baseSetting 总会被替换
    fun updatePartial(jsonData: JsonData) {
        val preference = jsonData.optJson("preference")
        this.preference = SearchFilter(preference)
        val baseSetting = jsonData.optJson("baseSetting")
        this.baseSetting = UserBaseSetting(baseSetting)

        if(jsonData.has("verify")){
            this.verify = jsonData.optString("verify")
        }
        if(jsonData.has("userHadRecharge")){
            this.userHadRecharge = jsonData.optBoolean("userHadRecharge")
        }
        if(jsonData.has("cupidSwitchResult")){
            this.cupidSwitchResult = jsonData.optBoolean("cupidSwitchResult")
        }
        if(jsonData.has("womanQuickWithdrawalStatus")){
            this.womanQuickWithdrawalStatus = jsonData.optInt("womanQuickWithdrawalStatus")
        }
        // Unlike updateBasicInfo, a vipType change on this path posts no VipTypeUpdateEvent.
        if(jsonData.has("vipType")){
            this.vipType = jsonData.optString("vipType")
        }
        // Among the update methods, only this one sets age.
        if(jsonData.has("age")){
            this.age = jsonData.optString("age")
        }
        if(jsonData.has("generosityLevel")){
            this.generosityLevel = jsonData.optInt("generosityLevel")
        }
        if(jsonData.has("charmLevel")){
            this.charmLevel = jsonData.optInt("charmLevel")
        }
        if(jsonData.has("nicknameColor")){
            this.nicknameColor = jsonData.optString("nicknameColor")
        }
        if(jsonData.has("newUser")){
            this.newUser = jsonData.optBoolean("newUser")
        }
        if (jsonData.has("vipInfo")) {
            this.vipInfo = VipInfo(jsonData.optJson("vipInfo"))
        }
        this.saveUserExtra()
    }

    /**
     * One entry of config "showList". Its four strings are read once, when the entry is
     * constructed.
     */
    class ShowList(jsonData: JsonData) : Serializable {
        val target = jsonData.optString("target")
        val action = jsonData.optString("action")
        val desc = jsonData.optString("desc")
        val url = jsonData.optString("url")
    }

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still create a
         * single instance.
         */
        private val instance = lazy { UserExtra() }

        /**
         * Always null.
         */
        @JvmField
        val empty: UserExtra? = null

        @JvmStatic
        fun getInstance(): UserExtra {
            return instance.value
        }

        /**
         * Returns the same object as getInstance.
         */
        fun instance(): UserExtra = getInstance()
    }
}

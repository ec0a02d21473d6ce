/*
 * Serializable family record that parses every field from JSON once, at construction. Each
 * property reads one key. owner becomes a User, and the familyLevel object becomes a FamilyInfo.
 * myFamilyLoadParam derives a fresh icon image request from icon each time it is read.
 */
package com.obvovik.lanling.feature.family.model

import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class Family(json: JsonData) : Serializable {


    val name = json.optString("name")
    val id = json.optString("id")
    val chatId = json.optString("chatId")
    val icon = json.optString("icon")
    val memberNum = json.optInt("memberNum")
    val desc = json.optString("desc")
    /**
     * The only mutable field, so the announcement can be updated after parsing.
     */
    var announcement = json.optString("announcement")
    val owner = User.fromJson(json.optJson("owner"))
    val roomType = json.optString("roomType")
    val micMode = json.optString("micMode")
    val familyInfo = FamilyInfo(json.optJson("familyLevel"))

    /**
     * Declared inner, so each FamilyInfo holds a reference to its Family. Prestige values stay as
     * strings, unlike the integer levels.
     */
    inner class FamilyInfo(jsonData: JsonData) : Serializable {
        val currentLevel = jsonData.optInt("currentLevel")
        val levelIcon = jsonData.optString("levelIcon")
        val nextLevel = jsonData.optInt("nextLevel")
        val currentPrestige = jsonData.optString("currentPrestige")
        val currentPrestigeWan = jsonData.optString("currentPrestigeWan")
        val nextPrestige = jsonData.optString("nextPrestige")
    }

    val medalIcon = json.optString("medalIcon")

    val voiceStatus = json.optBoolean("voiceStatus")
    val familyDressUp = json.optString("familyDressUp")

    /**
     * Rebuilt on every read: a 72 by 72 request whose corner radius is 8 dp converted to pixels.
     */
    val myFamilyLoadParam: ImageRequestConfig
        get() {
            val builder = ImageRequestConfig.Builder()
            builder.setUrl(icon)
            builder.setWidth(72)
            builder.setHeight(72)
            builder.radius = CommonUtils.dpToPx(8).toFloat()
            return builder.build()
        }

}

/*
 * Holds a chat's intimacy level, progress and display texts, each read once from a JsonData map at
 * construction, and can write part of them back into a new map. The companion supplies the
 * intimacy threshold from remote config, with a default that depends on an experiment flag.
 */
package com.obvovik.lanling.feature.chat.model.relationship

import app.user.experiment.UserExperiments
import com.obvovik.base.remoteconfig.RemoteConfigClient
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class Intimacy(jsonData: JsonData) : Serializable {
    val level: Int = jsonData.optInt("level")

    /**
     * This is the only field with an explicit fallback: 0.0 when totalNum is absent.
     */
    val totalNum: Double = jsonData.optDouble("totalNum", 0.0)

    val curProgress: Int = jsonData.optInt("curProgress")

    val ruleTitle: String = jsonData.optString("ruleTitle")

    val ruleDesc: String = jsonData.optString("ruleDesc")

    val unlockTitle: String = jsonData.optString("unlockTitle")

    val unlockDesc: String = jsonData.optString("unlockDesc")

    val levelIcon: String = jsonData.optString("levelIcon")

    val levelBg: String = jsonData.optString("levelBg")

    val labelUrl: String = jsonData.optString("labelUrl")

    /**
     * Builds a fresh map holding seven of the ten fields; levelIcon, levelBg and labelUrl are not
     * written, so an Intimacy rebuilt from this map does not get them.
     */
    fun toJson(): JsonData {
        val json = JsonData.newMap()
        json.put("level", level)
        json.put("totalNum", totalNum)
        json.put("curProgress", curProgress)
        json.put("ruleTitle", ruleTitle)
        json.put("ruleDesc", ruleDesc)
        json.put("unlockTitle", unlockTitle)
        json.put("unlockDesc", unlockDesc)
        return json
    }

    companion object {
        /** The intimacy a chat needs to stand in the intimacy list (and to be kept by "clear low intimacy"). */
        @JvmStatic
        fun threshold(): Double = getShowListIntimacyLevel()

        /**
         * Returns the same value as threshold(), since both delegate to getShowListIntimacyLevel.
         */
        @JvmStatic
        fun intimacyThreshold(): Double = getShowListIntimacyLevel()

        /**
         * Reads showListIntimacyLevel from the remote config data on every call, with nothing
         * cached here. Example: with the key absent, isCupidCommercialized true gives 2.0 and
         * false gives 3.0; a configured 4.0 wins either way.
         */
        fun getShowListIntimacyLevel(): Double {
            val defaultValue = if (UserExperiments.isCupidCommercialized) 2.0 else 3.0
            return RemoteConfigClient.getInstance().config.data.optDouble("showListIntimacyLevel", defaultValue)
        }
    }

}

/*
 * Immutable family settings. The data class gives value equality and copy. fromJson reads the
 * three flags under keys named exactly like the properties.
 */
package com.obvovik.lanling.feature.family.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

data class FamilySetting(val messageNotDisturb: Boolean, val guestAccessible: Boolean, val autoProcessApply: Boolean) : Serializable {

    companion object {

        fun fromJson(jsonData: JsonData): FamilySetting {
            val messageNotDisturb = jsonData.optBoolean("messageNotDisturb")
            val guestAccessible = jsonData.optBoolean("guestAccessible")
            val autoProcessApply = jsonData.optBoolean("autoProcessApply")

            return FamilySetting(messageNotDisturb, guestAccessible, autoProcessApply)
        }
    }
}

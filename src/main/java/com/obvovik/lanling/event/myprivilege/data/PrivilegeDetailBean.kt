/*
 * Mutable, nullable fields and the no-arg constructor let fastjson's parseArray in MemberShipBean
 * fill instances by property name. Any key the JSON lacks stays null.
 */
package com.obvovik.lanling.event.myprivilege.data

import java.io.Serializable

class PrivilegeDetailBean : Serializable {
    var type: String? = null
    var title: String? = null
    var desc: String? = null
    var icon: String? = null
    var key: String? = null
    var value: String? = null
    var revice: Boolean? = null
    var buttonDesc:String? = null
    /**
     * These are string constants to match against the bean's string fields.
     */
    companion object {
        const val COIN_GIFT = "receiveCoins"
        const val CREATE_FAMILY = "withoutBarriersCreateFamily"
        const val BUTTON_TYPE = "button"
        const val SWITCH_TYPE = "switch"
        const val LOOK_VISIT = "visitor"
        const val HIDE_VISIT = "hideVisit"
    }
}

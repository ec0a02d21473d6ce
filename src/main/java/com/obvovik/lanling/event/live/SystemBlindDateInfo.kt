package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * The system's blind-date invitation: the guest invited and the live room (its host) inviting.
 * Serializable, because the invite dialog gets it through its arguments.
 */
class SystemBlindDateInfo(jsonData: JsonData) : Serializable {
    val inviteUserInfo = InviteUserInfo(jsonData.optJson("inviteUserInfo"))
    val liveInviteInfo = LiveInviteInfo(jsonData.optJson("liveInviteInfo"))

    class InviteUserInfo(jsonData: JsonData) : Serializable {
        val sex: String = jsonData.optString("sex")
        val avatar: String = jsonData.optString("avatar")
        val name: String = jsonData.optString("name")
        val age: String = jsonData.optString("age")
        val province: String = jsonData.optString("province")
        val city: String = jsonData.optString("city")
        val distance: String = jsonData.optString("distance")
    }

    class LiveInviteInfo(jsonData: JsonData) : Serializable {
        val tag: String = jsonData.optString("tag")
        val avatar: String = jsonData.optString("avatar")
        val sex: String = jsonData.optString("sex")
        val desc: String = jsonData.optString("desc")
    }
}

package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import `in`.srain.cube.request.JsonData

/** An entry special effect; backgroundImg is the banner it shows on. */
class SpecialEffectBean(json: JsonData, wearStatus: Boolean) : BaseDressBean(json, wearStatus) {
    val backgroundImg: String = json.optString("backgroundImg")
}

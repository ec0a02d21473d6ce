/*
 * Subtype of BaseDressBean that adds nothing; its JSON and wearStatus pass straight through.
 */
package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import `in`.srain.cube.request.JsonData

class MyAvatarDressBean(json: JsonData, wearStatus: Boolean) : BaseDressBean(json, wearStatus)

/*
 * Ranking entry holding one User parsed from the given JSON element.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class RoomRankItem(jsonData: JsonData) {
    val user = User.fromJson(jsonData)
}

/*
 * Plain holder for a user name and a prize name read from one JSON object.
 */
package com.obvovik.lanling.event.chat.intimacy

import `in`.srain.cube.request.JsonData

class LuckDrawNotice(jsonData: JsonData) {

    val userName: String = jsonData.optString("userName")
    val prizeName: String = jsonData.optString("prizeName")
}

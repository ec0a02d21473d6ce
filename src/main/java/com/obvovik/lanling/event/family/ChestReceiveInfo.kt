/*
 * Holds one chest receive record, with both name and coin read as strings.
 */
package com.obvovik.lanling.event.family

import `in`.srain.cube.request.JsonData

class ChestReceiveInfo(val jsonData: JsonData) {
    val name = jsonData.optString("name")
    val coin = jsonData.optString("coin")
}

/*
 * Reads live-earnings settings from JSON; earnings count as hidden unless hideLiveEarnings is
 * present and false.
 */
package app.room.model

import `in`.srain.cube.request.JsonData

class LiveEarningsConfig(val config: JsonData) {

    val hideLiveEarnings: Boolean = config.optBoolean("hideLiveEarnings",true)
    val liveEarningUrl: String = config.optString("liveEarningUrl")

}

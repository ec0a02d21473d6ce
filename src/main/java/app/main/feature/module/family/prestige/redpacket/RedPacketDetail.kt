package app.main.feature.module.family.prestige.redpacket

import `in`.srain.cube.request.JsonData

/**
 * A red packet's summary: its description, how it was grabbed, and what the viewer got (empty
 * when nothing).
 */
class RedPacketDetail(jsonData: JsonData) {
    val description: String = jsonData.optString("description")
    val desc: String get() = description
    val introduction: String = jsonData.optString("introduction")
    val grabbedAmount: String = jsonData.optString("grabbedAmount")
}

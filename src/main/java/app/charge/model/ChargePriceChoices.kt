/*
 * Parses the charge settings response into fields: the current charm level, whether video and
 * voice calls are enabled, and one list of ChargePriceChoiceItem for each of video, voice and
 * chat. Each list is mapped from its own JSON field.
 */
package app.charge.model

import app.util.CommonUtils
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import `in`.srain.cube.request.JsonData

class ChargePriceChoices(jsonData: JsonData) {
  val currentCharmLevel = jsonData.optString("currentCharmLevel")
  val videoCallEnable = jsonData.optBoolean("videoCallEnable")
  val voiceCallEnable = jsonData.optBoolean("voiceCallEnable")
  val videoChoices = CommonUtils.mapList(jsonData.optJson("videoChoiceList")) { ChargePriceChoiceItem(it) }
  val voiceChoices = CommonUtils.mapList(jsonData.optJson("voiceChoiceList")) { ChargePriceChoiceItem(it) }
  val chatChoices = CommonUtils.mapList(jsonData.optJson("chatChoiceList")) { ChargePriceChoiceItem(it) }
}

/*
 * Reads a single flag, videoCallEnable, from the JSON response.
 */
package app.charge.model

import `in`.srain.cube.request.JsonData

class ChargeVideoCallInfo(jsonData: JsonData) {
  val videoCallEnabled = jsonData.optBoolean("videoCallEnable")
}

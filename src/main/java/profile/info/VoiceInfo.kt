/*
 * Reads a voice clip's URL, duration and verify status from one JSON object.
 */
package profile.info

import `in`.srain.cube.request.JsonData

class VoiceInfo(jsonData: JsonData) {
    val voiceUrl = jsonData.optString("voiceUrl")
    val voiceDuration = jsonData.optInt("voiceDuration")
    val verifyStatus = jsonData.optString("verifyStatus")
}

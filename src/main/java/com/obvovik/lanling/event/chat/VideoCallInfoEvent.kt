/*
 * Extends the base JSON event by parsing the same JsonData into a tree of call-info objects when
 * the event is built. VideoCallInfo reads the top-level strings and booleans. It then hands the
 * showAnimation, imReplyRedpacket and showInfo sub-objects to Anima, ImReplyRedpacket and
 * ShowInfo, and each of those reads only its own keys.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val videoCallInfo: VideoCallInfo = VideoCallInfo(jsonData);

    class VideoCallInfo(jsonData: JsonData) {
        val payUserId: String?
        val earningUserId: String?
        val currentCanCallNum: String?
        val alertContent: String?
        val showAnimation: Anima
        val hadCall: Boolean
        val unlockCall: Boolean
        val imReplyRedpacket: ImReplyRedpacket
        val showInfo: ShowInfo

        init {
            payUserId = jsonData.optString("payUserId")
            earningUserId = jsonData.optString("earningUserId")
            currentCanCallNum = jsonData.optString("currentCanCallNum")
            alertContent = jsonData.optString("alertContent")
            showAnimation = Anima(jsonData.optJson("showAnimation"))
            hadCall = jsonData.optBoolean("hadCall")
            // The JSON key is unLockCall, with a capital L, while the property is unlockCall, so a
            // rename must keep the key string as it is.
            unlockCall = jsonData.optBoolean("unLockCall")
            // Each nested object reads only from its own sub-object, so the same key name at the
            // top level does not affect it.
            imReplyRedpacket = ImReplyRedpacket(jsonData.optJson("imReplyRedpacket"))
            showInfo = ShowInfo(jsonData.optJson("showInfo"))
        }
    }

    class Anima(jsonData: JsonData) {
        val unLockVideoKey: String? = jsonData.optString("unLockVideoKey")
    }

    class ShowInfo(jsonData: JsonData) {
        val specialIncomeContent: String? = jsonData.optString("specialIncomeContent")
        val commonIncomeContent: String? = jsonData.optString("commonIncomeContent")
    }

    class ImReplyRedpacket(jsonData: JsonData) {
        val cupidRedpacketExit: Boolean = jsonData.optBoolean("cupidRedpacketExit")
        val replyFlag: Int = jsonData.optInt("replyFlag")
        /**
         * Read as a Long, so millisecond counts above the Int range keep their full value.
         */
        val countDownTimeMillis: Long = jsonData.optLong("countDownTimeMillis")
        val type: String? = jsonData.optString("type");

    }
}

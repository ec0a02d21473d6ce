/*
 * Holds one broadcast message as a Delayed item, so each one waits until the previous message's
 * countdown ends. The constructor reads display fields, then books a time slot through the shared
 * ChatInfoData.startTime, which marks the end of the last booked slot.
 */
package com.obvovik.lanling.feature.chat.model.boardcast

import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.feature.chat.data.ChatInfoData

import app.room.effect.TextViewUtil

import `in`.srain.cube.request.JsonData

import java.io.Serializable
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit

class AllChannelMessageItem(jsonData: JsonData) : Serializable, Delayed {
    override fun compareTo(other: Delayed): Int {
        // Orders by creation time only.
        val timeDiff = cTime - (other as AllChannelMessageItem).cTime
        return when {
            timeDiff > 0 -> 1
            timeDiff < 0 -> -1
            else -> 0
        }

    }

    //加入队列立刻开始倒计时，这个delayTime是查看下一个元素距离系统当前时间还有多久
    override fun getDelay(unit: TimeUnit): Long {
        // Milliseconds until delayTime; zero or less means ready.
        return delayTime - System.currentTimeMillis()
    }

    val mainBg: String = jsonData.optString("mainBg")
    val giftIcon: String = jsonData.optString("giftIcon")
    val message: String = jsonData.optString("message")
    val clickIcon = jsonData.optString("clickIcon")
    val countDown: CountDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    //  是否家族动画
    val isFamilyAnim = jsonData.optBoolean("familyAnim")
    //关注状态
    var watchStatus: String = jsonData.optString("watchStatus")
    //资料类型
    var siteType: String = jsonData.optString("siteType")
    var relationId: String = jsonData.optString("relationId")
    //聊天对象ID
    var chatId: String = jsonData.optString("chatId")
    var cTime: Long = System.currentTimeMillis()
    var delayTime: Long = 0L


    init {
        // Nothing booked ahead: start in 200 ms, so cTime 1000 and duration 5 give delayTime 1200
        // and startTime 6000.
        if (ChatInfoData.startTime <= cTime) {
            ChatInfoData.startTime = cTime + countDown.duration * 1000
            delayTime = cTime + 200
        } else {
            // A slot is still booked: wait behind it, so startTime 6000 and duration 3 give
            // delayTime 6000 and startTime 9000.
            delayTime = ChatInfoData.startTime
            ChatInfoData.startTime = delayTime + countDown.duration * 1000
        }
    }

    override fun toString(): String {
        return "msg:%s,duration:%s,delayTime:%s".format(
            TextViewUtil.htmlToSpannable(message, 0),
            countDown.duration,
            delayTime
        )
    }
}

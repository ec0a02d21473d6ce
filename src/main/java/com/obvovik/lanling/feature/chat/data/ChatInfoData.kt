/*
 * Holds the chat screen's GIF/sticker search switch as a single shared instance, saved in the
 * basic preferences under key_chat_gif_search. Setters raise a one-shot "just switched on" flag,
 * and readers consume it through takeGifSearchChanged and its aliases. The companion also sends
 * the auto-fill text request. On first use, the companion starts a background thread that drains
 * countDownQueue and posts each expired item as an AllChannelMessageEmitEvent.
 */
package com.obvovik.lanling.feature.chat.data

import app.request.EventRequestFactory
import app.util.CommonUtils
import com.obvovik.base.net.request.JsonEventRequest
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.AllChannelMessageEmitEvent
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem
import java.util.concurrent.DelayQueue

/**
 * @Description 聊天界面Data
 */
class ChatInfoData {

    @JvmField
    var gifSearch = false
    @JvmField
    var gifSearchChanged = false


    /**
     * 刷新GIF搜索状态，单聊时请求自动补全信息
     * @param type
     */
    fun refreshGifSearch(type: String) {
        // Reloads the saved preference, then a "single" chat forces the switch on in memory only,
        // without writing it back.
        gifSearch = CommonUtils.getBasicPreferences().getBoolean("key_chat_gif_search", false)
        if (type == "single") {
            requestAutoFill(Any())
            gifSearch = true
        }
    }

    val searchStickerEnabled: Boolean
        get() = gifSearch

    fun setSearchStickerEnabled(enabled: Boolean) = setGifSearch(enabled)

    fun setGifSearch(isGifSearch: Boolean) {
        // Only an off-to-on switch raises the flag; setting true while already true, or setting
        // false, clears any pending one.
        gifSearchChanged = isGifSearch && !gifSearch
        gifSearch = isGifSearch
        CommonUtils.getBasicPreferences().edit().putBoolean("key_chat_gif_search", isGifSearch).apply()
    }

    /**
     * Read-and-clear: after setGifSearch(true) from false, the first call returns true and the
     * next returns false.
     */
    fun takeGifSearchChanged(): Boolean {
        val result = gifSearchChanged
        if (result) {
            gifSearchChanged = false
        }
        return result
    }

    /** Hot (empty-keyword) stickers show only right after search was switched on. */
    fun hotStickerEnabled(): Boolean = takeGifSearchChanged()

    fun isGifSearchEmpty(): Boolean = takeGifSearchChanged()

    /** The GIF search state for the chat scene that opens (the chat room screen's name). */
    fun setScene(type: String) = refreshGifSearch(type)

    companion object {
        @get:JvmName("instanceRef")
        val instance by lazy { ChatInfoData() }

        fun getInstance() = instance

        fun instance() = instance

        var countDownQueue = DelayQueue<AllChannelMessageItem>()
        var startTime = System.currentTimeMillis()
         fun requestAutoFill(requestTag: Any) {
            val request = JsonEventRequest(requestTag,
                AutoFillTextEvent::class.java)
            val requestData = request.requestData
            requestData.requestUrl = ApiUrls.AUTO_FILL_TEXT
            request.enqueue()
        }
        init {
            Thread { emitCountDownLoop() }.start()
        }

        // 依次取出到期的消息并发出，每条之间按其倒计时间隔等待
        fun emitCountDownLoop() {
            while (true) {
                val item = countDownQueue.take()
                AllChannelMessageEmitEvent(item).post()

                val duration = item.countDown.duration
                val freqTimeStamp = EventRequestFactory.computeDelay(duration.toLong(), 1000, 1000, 1000)
                Thread.sleep(freqTimeStamp + 500)
            }
        }
    }
}

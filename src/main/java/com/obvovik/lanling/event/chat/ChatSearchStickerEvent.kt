/*
 * Carries one page of sticker search results for a keyword, plus whether more pages remain.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem

class ChatSearchStickerEvent(
    requestTag: Any,
    val keyword: String,
    val hasMore : Boolean,
    val mStickerItemList : List<ChatSearchStickerItem>
) : BaseEventWithTag(requestTag)

/*
 * Event carrying the emoji picked from the dynamic emoji list.
 */
package com.obvovik.lanling.event.avroom

import com.obvovik.base.event.BaseEvent

class AVRoomGameEmojiSelectedEvent(val emoji: AVRoomGameDynamicEmojiEvent.Emoji): BaseEvent()

/*
 * Asks for a switch of message tab, carrying an avatar string.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ChangeMessageTabEvent(val avatar: String) : BaseEvent() {

}

package app.room.event

import com.obvovik.base.event.BaseEvent

/**
 * Asks for a link to be opened; from names the screen that asked. isIgnoreOpenIntent: the link
 * is opened without the screen's own open intent.
 */
class JumpLinkEvent(val url: String) : BaseEvent() {
    var isIgnoreOpenIntent = false
    var from: String? = null
}

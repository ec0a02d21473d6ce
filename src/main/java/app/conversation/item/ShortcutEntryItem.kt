/*
 * Parses one shortcut entry from JSON into fields for view type 7. name maps to title and icon to
 * iconUrl, while showRedPacket, corner, term and visible come from the nested payLoad object.
 */
package app.conversation.item

import `in`.srain.cube.request.JsonData

class ShortcutEntryItem(jsonData: JsonData) : BaseConversationItem() {
    val type = jsonData.optString("type")
    val messageList: List<String> = jsonData.optJson("messageList").asList()

    val payLoad = jsonData.optJson("payLoad")
    val showRedPacket = payLoad.optBoolean("showRedPacket")
    val corner = payLoad.optString("corner")
    val term = payLoad.optString("term")
    val title = jsonData.optString("name")
    val visible = payLoad.optBoolean("visible")
    val iconUrl: String = jsonData.optString("icon")

    /**
     * Only messageList and showRedPacket are compared, so a change in title, icon, corner, term or
     * visible alone counts as same content.
     */
    override fun isSameContent(other: BaseConversationItem?): Boolean {
        if (other is ShortcutEntryItem) {
            if (messageList != other.messageList) {
                return false
            }
            if (showRedPacket != other.showRedPacket) {
                return false
            }
            return true
        }
        return false
    }

    override fun getViewType(): Int = 7

}

/*
 * Wraps a sky-light wish as a list item whose view type is always 0.
 */
package family.belvovex.model

import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import app.list.ViewTypeItem

class WishItem(val wish: AVRoomSkyLightIndexEvent.Wish) : ViewTypeItem {
    override fun getViewType(): Int {
        return 0
    }
}

package family.belvovex.model

import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightIndexEvent
import m.a.a.k.d.d

/**
 * Always reports view type 0, whatever the wish's times value.
 */
class WishItem(val wish: AVRoomSkyLightIndexEvent.Wish) : d {
    override fun getViewType(): Int {
        return 0
    }
}

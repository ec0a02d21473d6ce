/*
 * Click handler that, whatever view it receives, posts an AVRoomMakeWishClickEvent carrying the
 * bound wish item's times value.
 */
package com.obvovik.lanling.feature.family.belvovex.viewholder

import android.view.View
import com.obvovik.lanling.event.family.belvovex.AVRoomMakeWishClickEvent
import family.belvovex.model.WishItem

class LuckDrawShowDataClick(private val itemData: WishItem):(View)-> Unit {
    override fun invoke(it: View) {
        AVRoomMakeWishClickEvent(itemData.wish.times).post()
    }

}

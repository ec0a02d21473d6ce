/*
 * A callable that, when invoked, empties svgaKey on the SeatInfo it was built with.
 */
package com.obvovik.lanling.feature.room.viewholder

import com.obvovik.lanling.feature.room.model.SeatInfo

class ClearSvgaKeyAction(private val itemData: SeatInfo): () -> Unit {

    override fun invoke() {
        itemData.svgaKey = ""
    }
}

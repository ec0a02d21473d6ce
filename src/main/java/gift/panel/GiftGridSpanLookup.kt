/*
 * Gives the item at position 0 three grid spans and every other position one.
 */
package gift.panel

import androidx.recyclerview.widget.GridLayoutManager

class GiftGridSpanLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position == 0) {
            3
        } else {
            1
        }
    }
}

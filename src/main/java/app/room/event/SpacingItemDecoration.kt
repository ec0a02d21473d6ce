/*
 * Offsets items horizontally in a repeating group of four. Only the left offset varies with the
 * item's adapter position modulo 4, and the right offset is set to zero in each case.
 */
package app.room.event

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.util.extension.dp

class SpacingItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Position 6 gives 2, so the left offset is 44dp. Position 5 gives 1, so a negative 22dp
        // pulls the item left. A detached view yields -1, which matches no branch and leaves
        // outRect unchanged.
        val position = parent.getChildAdapterPosition(view) % 4

        when(position) {
            0 -> {
                outRect.left = 0
                outRect.right = 0
            }
            1 ->{
                outRect.left = -22.dp
                outRect.right = 0
            }
            2 -> {
                // 设置第三个 item 左边距为 44dp
                outRect.left = 44.dp
                outRect.right = 0
            }
            3 ->{
                outRect.left = 22.dp
                outRect.right = 0
            }
        }

    }
}

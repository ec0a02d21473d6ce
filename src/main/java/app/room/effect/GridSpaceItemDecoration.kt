package app.room.effect

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import display.DisplayUtil

/**
 * Gaps inside a grid: [horizontalDp] between columns and [verticalDp] between rows, none on the
 * outer edges. The column count is read from the list's GridLayoutManager.
 */
class GridSpaceItemDecoration(private val horizontalDp: Int, private val verticalDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        val horizontal = DisplayUtil.dpToPx(horizontalDp.toFloat())
        outRect.left = column * horizontal / spanCount
        outRect.right = horizontal - (column + 1) * horizontal / spanCount
        if (position >= spanCount) {
            outRect.top = DisplayUtil.dpToPx(verticalDp.toFloat())
        }
    }
}

/*
 * Gives every member type item except the first a left inset of the dialog's itemSpacing, so the
 * gaps fall only between items.
 */
package app.privilege.openvip

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
    val dialog: PrivilegeOpenVipDialog
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.getViewLayoutPosition()
        // Position 0 keeps a zero left inset, so the list starts flush.
        if (position != 0) {
            outRect.left = this.dialog.itemSpacing
        }

    }
}

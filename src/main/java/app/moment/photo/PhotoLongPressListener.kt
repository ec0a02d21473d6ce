/*
 * Handles gestures on one pager page: a long press offers a save dialog for that page's image URL,
 * and a confirmed single tap closes the host activity.
 */
package app.moment.photo

import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import app.ui.image.ImageUrlHelper
import memory.DelegatingGestureListener

class PhotoLongPressListener(val pagerAdapter: PhotoPagerAdapter,
                             val position: Int) : DelegatingGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        val activity = pagerAdapter.activity
        // A finishing or destroyed activity, a negative position, an empty URL list or an excluded
        // URL gets no dialog, but the delegate still receives the long press on every path.
        if (activity.isFinishing || activity.isDestroyed
                || position < 0 || pagerAdapter.imageUrls.isEmpty()) {
            delegate.onLongPress(e)
            return
        }

        val imageUrl: String = pagerAdapter.imageUrls[position]
        val helper = ImageUrlHelper.getInstance()
        if (helper.isExcluded(imageUrl)) {
            delegate.onLongPress(e)
            return
        }

        AlertDialog.Builder(activity).setItems(pagerAdapter.saveLabels) { dialog, which ->
            PhotoPagerAdapter.onSaveClick(pagerAdapter, position, dialog, which)
        }.show()
        delegate.onLongPress(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val activity = pagerAdapter.activity
        activity.finish()
        return false
    }
}

/*
 * Reads the list cached as the clicked view's tag and opens the photo selector for the slots left
 * out of ten, so three tagged items allow seven picks; with no tag it does nothing.
 */
package com.obvovik.lanling.feature.profile.activity

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.media.selector.MediaSelector

internal object AlbumAddPhotosClick : (View) -> Unit {
    override fun invoke(view: View) {
        val list = CommonUtils.getTagCached<List<*>?>(view) ?: return
        MediaSelector.getInstance().selectPhotos(10 - list.size, false, 4, false)
    }
}

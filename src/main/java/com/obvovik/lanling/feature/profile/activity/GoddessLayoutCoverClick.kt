/*
 * Opens the cropped-photo selector with fixed arguments, but only when the user cached as the
 * clicked view's tag is the current user; otherwise, or with no tag, nothing happens.
 */
package com.obvovik.lanling.feature.profile.activity

import android.view.View
import app.util.CommonUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.media.selector.MediaSelector

internal object GoddessLayoutCoverClick : (View) -> Unit {
    override fun invoke(view: View) {
        val user = CommonUtils.getTagCached<User?>(view) ?: return
        if (user.isSelf) {
            MediaSelector.getInstance().selectCroppedPhoto(false, 160, 208, 10)
        }
    }
}

/*
 * Click handler for the avatar guide dialog that opens the current media selector with true and 2,
 * then dismisses the dialog.
 */
package com.obvovik.lanling.feature.profile.fragment

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector
import profile.avatar.AvatarGuideDialog

class AvatarGuidePickAvatarClick(private val owner: AvatarGuideDialog): Function1<View, Unit> {

    override fun invoke(it: View) {
        MediaSelector.current().open(true, 2)
        owner.dismiss()
    }

}

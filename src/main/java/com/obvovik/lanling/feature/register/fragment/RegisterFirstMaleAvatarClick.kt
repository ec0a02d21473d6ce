/*
 * Logs an update_avatar event, then opens the media selector on the current host with the same
 * arguments as the female avatar click.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.media.selector.MediaSelector

object RegisterFirstMaleAvatarClick : (View) -> Unit {
    override fun invoke(v: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("update_avatar"))
        MediaSelector.select(MediaSelector.getHost(), true, 1, false, 4)
    }
}

/*
 * Reacts to a boolean flag sent in by its caller: on false it hides the SVGA and VAP animation
 * views and shows the static heart image.
 */
package com.obvovik.lanling.feature.chat.activity

import androidx.appcompat.widget.AppCompatImageView

import app.util.CommonUtils

import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R.id

class BecomeDepthRelationshipUpdateListener(
    private val activity: BecomeDepthRelationshipActivity
) : Function1<Boolean, Unit> {

    override fun invoke(isDraw: Boolean) {
        // A true value leaves all three views unchanged.
        if (!isDraw) {
            CommonUtils.postSetInvisible(activity.findViewById<SVGAImageView>(id.svga_view))
            CommonUtils.postSetInvisible(activity.findViewById<AnimView>(id.vap_view))
            CommonUtils.showView(activity.findViewById<AppCompatImageView>(id.iv_love_shape))
        }
    }

}

/*
 * Hides the face effect group on tap; only visibility changes, so the beauty button handler can
 * show it again.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import com.obvovik.lanling.R

class VideoCallFaceUnityHideClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        controller.fragmentActivity.findViewById<Group>(R.id.face_unity_layout).visibility = View.GONE
    }
}

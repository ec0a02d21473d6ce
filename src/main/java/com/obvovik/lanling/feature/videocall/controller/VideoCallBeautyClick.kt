/*
 * Opens the beauty panel on tap: the controller first switches the video layout, a click event is
 * logged, then the face effect group is made visible and its beauty controls shown.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.lanling.R
import app.util.CommonUtils

class VideoCallBeautyClick(private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Passes true, so this always sets the swapped layout instead of toggling it as the swap
        // button does.
        controller.switchVideoView(true)
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_call_beauty_button_click"))
        controller.fragmentActivity.findViewById<Group>(R.id.face_unity_layout).visibility = View.VISIBLE
        controller.fragmentActivity.findViewById<FaceUnityView>(R.id.face_unity_view).showBeautyControl()
    }
}

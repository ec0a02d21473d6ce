/*
 * Beauty button handler: through the shared controller it forces the swapped video layout, logs a
 * click event, then shows the face-unity group and opens its beauty controls.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import app.util.CommonUtils
import app.media.focus.RallaLiaCallController
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.lanling.R

/**
 * 美颜
 */
class RallaLiaCallBeautyClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        // Passes true rather than the inverse of the current state, so the layout ends up swapped
        // whatever it was before.
        controller.swapVideoViews(true)
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_call_beauty_button_click"))
        controller.mFragmentActivity.findViewById<Group>(R.id.face_unity_layout).visibility = View.VISIBLE
        controller.mFragmentActivity.findViewById<FaceUnityView>(R.id.face_unity_view).showBeautyControl()
    }
}

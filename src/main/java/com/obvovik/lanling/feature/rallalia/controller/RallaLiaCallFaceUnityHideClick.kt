/*
 * Hides the face-unity group, the reverse of the beauty click handler, which sets the same group
 * visible.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import androidx.constraintlayout.widget.Group
import app.media.focus.RallaLiaCallController
import com.obvovik.lanling.R

/**
 * 关闭美颜
 */
class RallaLiaCallFaceUnityHideClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        controller.mFragmentActivity.findViewById<Group>(R.id.face_unity_layout).visibility = View.GONE
    }
}

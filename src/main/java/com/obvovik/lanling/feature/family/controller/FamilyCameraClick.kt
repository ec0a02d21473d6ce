/*
 * Opens the camera screen in mode 1 after the camera and audio permission check, then resets the
 * panel state.
 */
package com.obvovik.lanling.feature.family.controller

import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.camera.CameraActivity
import io.reactivex.functions.Action

internal class FamilyCameraClick(private val controller: FamilyViewController) :
    Function1<View, Unit> {
    private companion object {
        private fun FamilyViewController.handleCameraClick() {
            // Without a chat intent model no screen starts and the panels keep their state.
            chatIntentModel?.let {
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("key_camera_mode", 1)
                activity.startActivity(intent)
                resetPanelState()
            }
        }
    }

    override fun invoke(it: View) {
        controller.checkPermissionForCameraAndAudio(Action {
            controller.handleCameraClick()
        })
    }
}

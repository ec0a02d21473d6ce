/*
 * The same permission flow as checkPermissionForAudio, but the success callback is an RxJava
 * Action wrapped by CameraRunAction.
 */
package com.obvovik.lanling.feature.family.controller

import android.Manifest

import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

import io.reactivex.functions.Action

fun FamilyViewController.checkPermissionForCameraAndAudio(successAction: Action) {
    val task = Task(activity, Permission.defaultLiveVideo)
    // It asks for the same CAMERA and RECORD_AUDIO pair, with the same Permission.defaultLiveVideo
    // setting, as the audio variant.
    task.addPermissions(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)
    task.onGranted(CameraRunAction(successAction))
    task.onDenied(CameraDeniedHint)
    task.onHoldDoNotAskAgain(CameraHoldHint)
    task.request()
}

/*
 * An extension on FamilyViewController that asks for the camera and microphone permissions
 * together through a Task, and runs the given Runnable only when they are granted.
 */
package com.obvovik.lanling.feature.family.controller

import android.Manifest

import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

fun FamilyViewController.checkPermissionForAudio(successAction: Runnable) {
    val task = Task(activity, Permission.defaultLiveVideo)
    task.addPermissions(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)
    task.onGranted(AudioRunAction(successAction))
    // A plain denial and the do-not-ask-again case both end in the same fixed toast.
    task.onDenied(AudioDeniedHint)
    task.onHoldDoNotAskAgain(AudioHoldHint)
    // All handlers are attached before request() is called.
    task.request()
}

/*
 * Asks for audio recording and external storage write permissions before an audio action. A grant
 * runs successAction; a denial or a hold on do-not-ask-again shows the same toast and runs
 * errorRunnable. All handlers are attached before request() is called.
 */
package com.obvovik.lanling.feature.room.controller

import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import e.i0.app.init.ToastHelper

fun RoomViewController.checkPermissionForAudio(successAction: Runnable, errorRunnable: Runnable) {
    val task = Task(activity, Permission.defaultRecordMemory)
    task.addPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
    task.onGranted {
        successAction.run()
    }
    task.onDenied {
        ToastHelper.getInstance().showToast("请检查您的录音和文件权限是否开启", true)
        errorRunnable.run()
    }
    task.onHoldDoNotAskAgain { _ ->
        ToastHelper.getInstance().showToast("请检查您的录音和文件权限是否开启", true)
        errorRunnable.run()
    }
    task.request()
}

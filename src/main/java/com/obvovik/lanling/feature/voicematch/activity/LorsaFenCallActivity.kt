/*
 * Hosts the voice call screen and forwards its lifecycle to a LorsaFenCallViewController built in
 * onCreateSafelyAfterAppFinishInit. Resuming hides the float window and the call notification.
 * Stopping while a call is ongoing shows them instead. Destroying frees the call's resources and
 * ends the call, and back opens the float window rather than closing the screen.
 */
package com.obvovik.lanling.feature.voicematch.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Chronometer
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import e.i0.app.init.ActivityHolder
import app.av.agora.CallManager
import app.base.dialog.ToolbarActivity
import app.audio.focus2.LorsaFenCallViewController
import app.lorsafen.notification.LorsaFenNotifier
import app.floatwindow.OverlayPermissionChecker as FloatPermissionChecker
import app.util.CommonUtils
import executor.MainHandler
import async.supplyAsync

class LorsaFenCallActivity : ToolbarActivity() {

  /**
   * Null until onCreateSafelyAfterAppFinishInit runs, so every hook guards it with ?.run and
   * otherwise does nothing.
   */
  private var presenter: LorsaFenCallViewController? = null

  override fun onResume() {
    super.onResume()
    presenter?.run {
      VoiceCallFloatWindowManager.getInstance().isFloating = false
      parentActivity = ActivityHolder.getInstance().activity
      LorsaFenNotifier.instance.stopCall(true)
      VoiceCallFloatWindowManager.getInstance().hide()
    }
  }

  override fun onStop() {
    super.onStop()
    presenter?.run {
      // The call moves to the notification and float window only while AudioStateManager reports
      // it ongoing.
      if (AudioStateManager.isAudioSingleOngoing()) {
        if (!TextUtils.isEmpty(otherUid)) {
          callParams?.let { LorsaFenNotifier.instance.showCall(it, isCaller, false) }
        }

        // Without the timer view, the float window step is skipped, but the notification has
        // already been shown.
        val timerTextView = activity.findViewById<Chronometer?>(id.voice_time) ?: return@run
        supplyAsync({ currentUser }, { showFloatWindow(timerTextView, it) })
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter?.run {
      CommonUtils.disposeAll(
        null,
        pendingDisposable,
        networkDisposable,
        countDownDisposable,
        connectTimeoutDisposable,
        checkOrderDisposable
      )
      activity.findViewById<Chronometer?>(id.voice_time)?.stop()
      // The player is stopped and released, then the field is cleared so a released player is
      // never reused.
      mediaPlayer?.run {
        pause()
        stop()
        reset()
        release()
      }
      mediaPlayer = null
      connectSubject?.onComplete()
      LorsaFenNotifier.instance.stopCall(true)
      VoiceCallFloatWindowManager.getInstance().show(activity)
      CallManager.instance.endCall()
      // The call state reset runs 1500 ms later, after the float window hide queued at 200 ms.
      MainHandler.handler.postDelayed({ LorsaFenCallViewController.resetCallState() }, 1500L)
      MainHandler.handler.postDelayed({ LorsaFenCallViewController.hideFloatWindow() }, 200L)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    presenter?.run {
      // 2: back from the float window permission request
      if (requestCode == 2) {
        // With permission granted, the float window is shown at once. Otherwise a toast is posted
        // 250 ms later on the avatar view, if present.
        if (FloatPermissionChecker.hasPermission(activity)) {
          VoiceCallFloatWindowManager.getInstance().show(activity)
          return@run
        }
        activity.findViewById<UserAvatarDraweeView>(id.user_avatar)
          ?.postDelayed({ LorsaFenCallViewController.showFloatWindowPermissionToast() }, 250)
      }
    }
  }

  override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
    super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
    setContentView(R.layout.voice_match_activity)
    setDarkStatusBar()
    initToolbar()

    presenter = LorsaFenCallViewController(this)
  }

  override fun onBackPressed() {
    // Back never calls super, so it does not finish the activity here.
    presenter?.openFloatWindow()
  }
}

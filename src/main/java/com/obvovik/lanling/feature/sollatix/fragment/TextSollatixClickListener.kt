/*
 * Handles a tap on the text choice of ValriFenChoiceDialog and first logs text_greeting_click.
 * While the shared ValriFenChoiceDialog.availableNum is above zero, it shows ValriFenDialog in the
 * host activity. Otherwise it shows SollatixNotAccessDialog with the remaining wait read from the
 * shared countdown, and a one-second timer rewrites that dialog's time label until the wait ends.
 * Nothing happens when the choice dialog has no activity, or, in the second branch, when countdown
 * is null.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.user.UserSession
import com.obvovik.lanling.R
import app.util.CommonUtils
import java.text.DecimalFormat
import app.sollatix.ui.ValriFenChoiceDialog
import app.sollatix.ui.SollatixNotAccessDialog
import app.sollatix.ui.ValriFenDialog

class TextSollatixClickListener(private val choiceDialog: ValriFenChoiceDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("text_greeting_click"))
        // availableNum is shared static state, so a value of zero or below takes the not-allowed
        // branch.
        if (ValriFenChoiceDialog.availableNum > 0) {
            val host = choiceDialog.activity
            if (host != null) {
                val supportFragmentManager = host.supportFragmentManager
                // Only male users get the quick sollatix dialog; others see nothing.
                if (UserSession.instance.currentUser.isMale) {
                    val bundle = Bundle()

                    val tagFragment = supportFragmentManager.findFragmentByTag(ValriFenDialog.TAG)

                    // Reuses a ValriFenDialog already registered under its tag, or else creates
                    // one; either way it gets an empty Bundle as its arguments.
                    val dialog = tagFragment as? ValriFenDialog ?: ValriFenDialog()
                    dialog.arguments = bundle
                    dialog.show(supportFragmentManager, ValriFenDialog.TAG)
                }
            }
        } else {
            val host = choiceDialog.activity
            if (host != null) {
                ValriFenChoiceDialog.countDown?.let { countDown ->
                    val lastClickTime = countDown.getRemainMilliSecondsByServers()
                    val dialog = SollatixNotAccessDialog()
                    val supportFragmentManager = host.supportFragmentManager
                    dialog.show(supportFragmentManager, SollatixNotAccessDialog.TAG)
                    // The dialog keeps the remaining milliseconds, and onTick keeps overwriting
                    // them with the timer's own remaining time.
                    dialog.lastClickTime = lastClickTime

                    // When the remaining time is zero or negative, no timer is created, so nothing
                    // here updates or dismisses the dialog.
                    if (lastClickTime > 0) {
                        val timer: CountDownTimer = object : CountDownTimer(lastClickTime, 1000) {
                            override fun onFinish() {
                                // When the countdown ends, the dialog's dismiss() is called.
                                dialog.dismiss()
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                dialog.lastClickTime = millisUntilFinished
                                // Text updates only while isAdded() holds and isHidden() is false.
                                if (dialog.isAdded && !dialog.isHidden) {
                                    val timeTV = dialog.view?.findViewById<TextView>(R.id.time)
                                    // Splits whole seconds into zero-padded h:mm:ss; for example,
                                    // 3,725,400 ms gives 3725 s, which is 1 hour with 125 s left,
                                    // so 2 minutes and 5 seconds, shown as 01:02:05.
                                    val lastClickTimeSeconds = (dialog.lastClickTime / 1000).toInt()
                                    val hour = lastClickTimeSeconds / (60 * 60)
                                    val minuteHour = lastClickTimeSeconds % (60 * 60)
                                    val minute = minuteHour / 60
                                    val minuteSecond = minuteHour % 60
                                    val format = DecimalFormat("00")
                                    val minutes = format.format(minute.toLong())
                                    val hours = format.format(hour.toLong())
                                    val seconds = format.format(minuteSecond.toLong())
                                    timeTV!!.text = "$hours:$minutes:$seconds"
                                }
                            }
                        }
                        timer.start()
                        // Cancels the timer when the dialog is destroyed, so later ticks stop
                        // touching a dead fragment and onFinish does not dismiss it again.
                        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                timer.cancel()
                            }
                        })
                    }
                }
            }
        }
    }
}

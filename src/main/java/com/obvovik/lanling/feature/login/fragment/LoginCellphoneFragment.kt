/*
 * Sets up the cellphone login screen. The back button tracks the click and finishes the host
 * activity, the edit text gets a CellphoneTextWatcher bound to this fragment, and the next button
 * posts a LoginCellphoneClickNextEvent. The screen also fills a members-online label with a random
 * count, logs an analytics event, and shows the keyboard for the edit text after a short delay.
 */
package com.obvovik.lanling.feature.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.util.CommonUtils.launchCoroutine
import app.login.code.CellphoneTextWatcher
import app.base.dialog.BaseFragment
import app.track.ClickTracker
import com.obvovik.lanling.R
import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent
import cn.dreamtobe.kpswitch.util.KeyboardUtil as KeyboardUtils
import kotlinx.coroutines.delay
import display.AnalyticsManager
import app.util.CommonUtils.onClick

class LoginCellphoneFragment : BaseFragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_login_cellphone, container, false)
  }

  override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<ImageButton>(R.id.back).setOnClickListener(::onBackClick)

    requireView().findViewById<EmojiEditText>(R.id.edit_text).addTextChangedListener(CellphoneTextWatcher(this))

    requireView().findViewById<View>(R.id.next).onClick {
      // The text is read when the button is clicked, so the event carries the current input.
      LoginCellphoneClickNextEvent(requireView().findViewById<EmojiEditText>(R.id.edit_text).text.toString()).post()
    }

    // Displayed online count is a random number from 2800 to 3199
    requireView().findViewById<TextView>(R.id.memberDes).text =
            getString(com.weldeto.haitangjiaoyou.R.string.login_members_online, (Math.random() * 400).toInt().plus(2800).toString())

    AnalyticsManager.getInstance().logEvent("login_mobile_enter")

    launchCoroutine {
      delay(100)
      // After the 100 ms delay, the view is read with a null-safe call, so if the view is gone,
      // null reaches showKeyboard.
      KeyboardUtils.showKeyboard(this@LoginCellphoneFragment.view?.findViewById(R.id.edit_text))
    }
  }

  private fun onBackClick(v: View) {
    ClickTracker.track(v)
    // This finishes the whole host activity, not just this fragment, and does nothing once the
    // fragment is detached.
    activity?.finish()
  }
}

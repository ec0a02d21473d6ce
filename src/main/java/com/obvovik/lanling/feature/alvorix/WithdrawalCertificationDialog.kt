/*
 * Full-screen dialog that prompts real-person verification, logs an analytics event and flushes it
 * once its view exists, and sends the primary button to the verify screen. The companion show()
 * stores an optional flag in the arguments. The primary button reads that flag lazily to choose
 * the source label it passes to the router. Both buttons dismiss the dialog.
 */
package com.obvovik.lanling.feature.alvorix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import display.AnalyticsManager
import kotlinx.android.synthetic.main.dialog_withdrawal_certification.*
import app.util.ext.createLazy

/**
 * 引导新人进行真人认证的弹窗
 */
class WithdrawalCertificationDialog : PriorityDialogFragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_withdrawal_certification, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Applied to the underlying Dialog, so back presses and outside taps do not close it; only the
    // two buttons do.
    dialog?.setCancelable(false)
    primary_button.setOnClickListener { onPrimaryButtonClick() }
    close.setOnClickListener { onCloseClick() }
    val bundle = Bundle()
    AnalyticsManager.getInstance().tracker?.trackEvent("new_girl_guide_real_person", bundle)
    AnalyticsManager.getInstance().flush()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
  }

  private fun onPrimaryButtonClick() {
    // Only a stored true yields the red-envelope source, and false falls back to float_button.
    Router.getInstance().openVerifyHumanWrapper(
      requireContext(),
      if (alvoRixReceiveMessage == true) "new_girl_receive_red_envelope" else "float_button"
    )
    dismiss()
  }

  private fun onCloseClick() {
    dismiss()
  }

  /**
   * Null only when arguments is null; an absent key reads as getBoolean's default of false.
   */
  private val alvoRixReceiveMessage by createLazy {
    arguments?.getBoolean("alvoRixReceiveMessage")
  }

  companion object {

    fun show(fragmentManager: FragmentManager, alvoRixReceiveMessage: Boolean?) {
      val dialog = WithdrawalCertificationDialog()
      dialog.arguments = Bundle().apply {
        // When null, the key is left out and the lazy read later sees false.
        if (alvoRixReceiveMessage != null) {
          putBoolean("alvoRixReceiveMessage", alvoRixReceiveMessage)
        }
      }
      dialog.show(fragmentManager, "WithdrawalCertificationDialog")
    }
  }
}

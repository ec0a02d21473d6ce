/*
 * Shows a full-screen dialog that parses the JSON string passed under the "message" argument into
 * a BanInfo and shows its violation details and unlock time. Tapping the close icon or the info
 * text calls requestUnlock. That method runs the parent's version, enqueues a JSON event request
 * to the unlock URL tagged with this dialog's requestTag, and then clears the shared static flag.
 * Tapping the subtitle opens the appeal URL as a web page through Router. onCreateView must run
 * before onViewCreatedSafelyAfterAppFinishInit, because the latter reaches the views only through
 * the binding that onCreateView stores.
 */
package com.obvovik.lanling.feature.login.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.FrameImageTextBinding
import app.account.ban.BanInfo
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.onClick

class BlackedDialog : PriorityDialogFragment() {

  /**
   * Each dialog instance has its own distinct object here, which is passed as the tag of its
   * unlock request.
   */
  private val requestTag = Any()
  /**
   * Read once, on first access, and null when no "message" argument was set.
   */
  private val messageJson by lazy{ arguments?.getString("message") }
  /**
   * Set only in onCreateView; while it is null, the run block that fills the views is skipped.
   */
  private var binding: FrameImageTextBinding? = null

  override fun onCreateView(
          inflater: LayoutInflater,
          container: ViewGroup?,
          savedInstanceState: Bundle?
  ): View? {

    // The layout's root must be a FrameLayout, or the cast when building the binding throws
    // ClassCastException.
    val root = inflater.inflate(R.layout.dialog_balacked, container, false)
    // Every view of the layout is required; a missing one fails with its id name
    val iconImage = root.findViewById<ImageView>(R.id.imgClose)
            ?: throw NullPointerException("Missing required view with ID: imgClose")
    val titleText = root.findViewById<TextView>(R.id.reasonDetail)
            ?: throw NullPointerException("Missing required view with ID: reasonDetail")
    val subtitleText = root.findViewById<TextView>(R.id.tvAppeal)
            ?: throw NullPointerException("Missing required view with ID: tvAppeal")
    val infoText = root.findViewById<TextView>(R.id.tvEnsure)
            ?: throw NullPointerException("Missing required view with ID: tvEnsure")
    val headerText = root.findViewById<TextView>(R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: tvTitle")
    val actionText = root.findViewById<TextView>(R.id.unlock_time_desc)
            ?: throw NullPointerException("Missing required view with ID: unlockTimeDesc")
    // Views map to binding fields by position: imgClose to iconImage, reasonDetail to titleText,
    // tvAppeal to subtitleText, tvEnsure to infoText, tvTitle to headerText and unlock_time_desc
    // to actionText.
    binding = FrameImageTextBinding(root as FrameLayout, iconImage, titleText, subtitleText, infoText, headerText, actionText)
    return binding?.root
  }

  override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
    val json = JsonData.create(messageJson)
    val lockModel = BanInfo(json)
    binding?.run {
      titleText.text = lockModel.violationDetails
      // The unlock time is inserted as the format argument of the login_lock_unlock_time string.
      actionText.text = getString(R.string.login_lock_unlock_time, lockModel.unlockTime)
      // Both the close icon and the info text send the same unlock request.
      iconImage.onClick {
        requestUnlock()
      }
      infoText.onClick {
        requestUnlock()
      }
      subtitleText.onClick {
        // Nothing happens when the appeal URL is null or the fragment has no context.
        lockModel.appealUrl?.let {
          context?.let { context ->
            Router.getInstance().openWebPage(context, it)
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style is set in onCreate, before the dialog is built, so that the no-title dim style
    // applies to it.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
  }

  override fun requestUnlock() {
    super.requestUnlock()
    val request = JsonEventRequest(requestTag, NoReceiverJsonEvent::class.java)
    request.requestData.setRequestUrl(ApiUrls.UNLOCK_URL)
    request.enqueue()
    // The flag is cleared as soon as enqueue returns, so hasShown reads false from here on.
    sRequestInFlight = false
  }

  companion object {
    /**
     * Callers from Java see this as a plain static field, and hasShown reads and writes this same
     * field.
     */
    @JvmField
    var sRequestInFlight = false

    /** The same flag as NetworkErrorHandler names it: a banned dialog is up. */
    var hasShown: Boolean
      get() = sRequestInFlight
      set(value) {
        sRequestInFlight = value
      }
  }
}

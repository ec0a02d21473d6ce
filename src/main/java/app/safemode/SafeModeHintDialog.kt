/*
 * Shows a full-screen dimmed dialog about youth mode. When the view is ready it reports the popup
 * to the server, shows the verify icon according to the user's verification state, and wires four
 * click targets. Each click is recorded with ClickTracker before it acts. The primary button and
 * the close icon only dismiss the dialog. Opening safe mode keeps the dialog up, while the verify
 * click opens human verification and then dismisses it.
 */
package app.safemode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import app.track.ClickTracker
import app.util.CommonUtils

/**
 * 青少年模式提示
 */
class SafeModeHintDialog : PriorityDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.safe_mode_hint_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Report that this popup was shown on the home page
        val tag = Any()
        val request = JsonEventRequest(tag, NoReceiverJsonEvent::class.java)
        val data = request.requestData
        data.requestUrl = ApiUrls.HOME_PAGE_POP_REPORT
        data.addQueryData("homePagePopType", "young_model_dialog_pop")
        request.enqueue()

        val ivUserVerify = view.findViewById<View>(R.id.ivUserVerify)
        // Only the exact string "success" counts as verified; any other value, including null,
        // passes false.
        val msg = UserExtra.getInstance().fullVerify == "success"
        CommonUtils.postGoneOrVisible(ivUserVerify, msg)

        // The primary button and the close icon behave the same: they track the click and dismiss.
        view.findViewById<Button>(R.id.primary_button).setOnClickListener { onDismissClick(it) }
        view.findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
        view.findViewById<ImageView>(R.id.ivOpenSafeMode).setOnClickListener { onOpenSafeModeClick(it) }
        view.findViewById<ImageView>(R.id.ivUserVerify).setOnClickListener { onSafeModeVerifyClick(it) }
    }

    private fun onDismissClick(v: View) {
        ClickTracker.trackClick(v)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, so it applies before the dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    private fun onCloseClick(v: View) {
        ClickTracker.trackClick(v)
        dismiss()
    }

    private fun onOpenSafeModeClick(v: View) {
        ClickTracker.trackClick(v)
        // Unlike the verify click, this does not dismiss, so the dialog is still showing after the
        // user returns.
        Router.getInstance().openSafeMode(requireActivity())
    }

    private fun onSafeModeVerifyClick(v: View) {
        ClickTracker.trackClick(v)
        Router.getInstance().openVerifyHumanWrapper(requireActivity(), "safe_mode")
        dismiss()
    }

    class Holder
}

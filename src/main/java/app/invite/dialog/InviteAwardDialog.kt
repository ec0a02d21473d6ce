/*
 * Shows a non-cancelable, full-screen dimmed dialog announcing an invite award. The caller assigns
 * the four public string fields before the view is created, and onViewCreated copies them into the
 * title, the HTML-rendered content and the remote icon. onCreate applies the untitled style before
 * the view is inflated. The single button sends shareUrl through LinkRouter and then closes the
 * dialog.
 */
package app.invite.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.router.LinkRouter
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R

class InviteAwardDialog : PriorityDialogFragment() {
    var titleText: String = ""
    var iconUrl: String = ""
    var contentHtml: String = ""
    var shareUrl: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.invite_award_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Makes the dialog ignore back presses and outside taps, so the button is the only way to
        // close it.
        dialog?.setCancelable(false)
        requireView().findViewById<TextView>(R.id.tvTitle).text = titleText
        val contentView = requireView().findViewById<TextView>(R.id.tvContent)
        // The flags overload of fromHtml only exists from API 24 on
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(contentHtml, 0, null, null)
        } else {
            Html.fromHtml(contentHtml)
        }
        contentView.text = spanned
        // Requests the icon at 64 wide by 76 high through the config builder, and AvatarBinder
        // loads it into the drawee view.
        AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.ivIcon), ImageRequestConfig.Builder().setUrl(iconUrl).setWidth(64).setHeight(76).build())
        requireView().findViewById<Button>(R.id.negative_button).setOnClickListener {
            onCopyClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Navigation happens only while the fragment has a context, but the dialog is dismissed in
     * every case.
     */
    private fun onCopyClick(view: View) {
        if (context != null) {
            LinkRouter.navigate(context!!, shareUrl)
        }
        dismiss()
    }
}

/*
 * Explains one noble privilege in a full-screen dimmed dialog with a title, an icon image and a
 * description. Callers use the companion show, which builds a new instance, fills the three fields
 * and shows it under a fixed tag. onViewCreated reads the fields once into the views and loads the
 * icon through an image request. The close icon records the click and then dismisses.
 */
package app.vip.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.request.EventRequestFactory
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR

/**
 * @name NobleExplainDialog
 * 贵族特权说明弹窗
 */
class NobleExplainDialog : PriorityDialogFragment() {

    /**
     * These three fields are plain properties read only in onViewCreated, so they must be filled
     * before showing, as show does. Empty strings are left in place if a caller skips one.
     */
    var title: String = ""
    var icon = ""
    var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_noble_explain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        view.findViewById<TextView>(LanlingR.id.tvTitle).text = title
        view.findViewById<TextView>(LanlingR.id.tvContent).text = content
        // The icon string goes to the request factory with the fixed arguments 248 and 112, and
        // the result is bound to the drawee view.
        AvatarBinder.bind(
            view.findViewById<SimpleDraweeView>(LanlingR.id.ivIcon),
            EventRequestFactory.createRequest(ImageRequestConfig.Builder(), icon, 248, 112)
        )
        view.findViewById<ImageView>(LanlingR.id.ivClose).setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        ClickTracker.trackClick(view)
        dismiss()
    }

    companion object {
        /**
         * Each call creates a fresh dialog and shows it on the given manager under the tag
         * "NobleExplainDialog".
         */
        fun show(fragmentManager: FragmentManager, title: String, icon: String, content: String) {
            NobleExplainDialog().also {
                it.title = title
                it.icon = icon
                it.content = content
            }.show(fragmentManager, "NobleExplainDialog")
        }
    }
}

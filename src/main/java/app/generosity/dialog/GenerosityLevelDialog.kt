/*
 * Shows a full-screen dialog with a user's new generosity level and logs analytics when it appears
 * and closes. onViewCreated reads a serialized GenerosityLevel from the arguments, puts its
 * message into a text view and loads two images from it. onVisibilityChanged stores the time the
 * dialog became visible, and onDismiss reads that time to report how many seconds the dialog was
 * shown.
 */
package app.generosity.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.generosity.GenerosityLevel
import app.track.ClickTracker

class GenerosityLevelDialog : PriorityDialogFragment() {

    /**
     * Both accessors return the same fixed literal, so the dialog name and the tag are always
     * equal.
     */
    companion object {
        @JvmStatic
        fun getDialogName(): String = "javaClass"

        /** The tag the push shows this dialog under. */
        @JvmStatic
        fun getJavaClassName(): String = getDialogName()
    }

    /**
     * Wall-clock milliseconds, set each time the dialog becomes visible and read by onDismiss to
     * compute present_time.
     */
    private var mEnterTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.generosity_level_up_dialog, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is built, so it applies to this
        // dialog: no title bar, with the full-screen dim theme.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            mEnterTime = System.currentTimeMillis()
            // Only the change to visible is logged, and each such change resets the enter time.
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("generosity_push_dialog_show"))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val millis = System.currentTimeMillis()
        // Integer division truncates to whole seconds: for example, 2999 ms gives 2.
        val duration = (millis - mEnterTime) / 1000
        val bundleWrapper = CommonUtils.createBundleWrapper("generosity_push_dialog_close")
        CommonUtils.putLongParam(bundleWrapper, "present_time", duration)
        CommonUtils.logBundleWrapper(bundleWrapper)
    }

    private fun onCloseClick(view: View) {
        ClickTracker.trackClick(view);
        dismiss();
    }


    /**
     * this.view is the layout returned by onCreateView. If the arguments are missing or hold no
     * GenerosityLevel, the layout keeps its defaults, but the close button is still wired up
     * afterwards.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val bundle = arguments
        if (bundle != null) {
            var transform = bundle.getSerializable("key_generosity_new_level")

            // A value of any other type becomes null here, and the level binding is skipped.
            val newLevel = if (transform is GenerosityLevel) transform else null
            if (newLevel != null) {
                // A null or empty message leaves the layout's own text in place.
                if (!TextUtils.isEmpty(newLevel.message)) {
                    if (this.view?.findViewById<View>(LanlingR.id.message) != null) {
                        (this.view?.findViewById<View>(LanlingR.id.message) as TextView).text = newLevel.message
                    }
                }

                // The avatar and the large level icon are each loaded from their own load
                // parameters on the level.
                AvatarBinder.bind(this.view?.findViewById<SimpleDraweeView>(LanlingR.id.avatar), newLevel.avatarLoadParam)
                AvatarBinder.bind(this.view?.findViewById<SimpleDraweeView>(LanlingR.id.generosity_level_icon), newLevel.levelBigIconLoadParam)
            }
        }

        (this.view?.findViewById<View>(LanlingR.id.close) as ImageButton).setOnClickListener { onCloseClick(it) }
    }
}

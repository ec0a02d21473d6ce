/*
 * Full-screen dialog announcing a new charm level. It reads a CharmingLevel from its arguments to
 * fill the message, avatar and level icon. It logs analytics when it becomes visible and when it
 * is dismissed. The time recorded on becoming visible is shared with onDismiss, which logs how
 * long the dialog stayed up.
 */
package charming.levelup.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.charming.model.CharmingLevel
import kotlinx.android.synthetic.main.charming_level_up_dialog.*

/**
 * 魅力等级升级提示
 */
class CharmingLevelUpDialog : PriorityDialogFragment() {
    private var showTimeMillis: Long = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.charming_level_up_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the no-title, full-screen
        // dim theme takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            showTimeMillis = System.currentTimeMillis()
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("charm_push_dialog_show"))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Elapsed milliseconds divided by 100 give tenths of a second, so a dialog shown for 2,350
        // ms logs present_time 23.
        val presentTime = (System.currentTimeMillis() - showTimeMillis) / 100
        val logEvent = CommonUtils.createBundleWrapper("charm_push_dialog_close")
        CommonUtils.putLongParam(logEvent, "present_time", presentTime)
        CommonUtils.logBundleWrapper(logEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the argument is missing or is not a CharmingLevel, the safe cast yields null and the
        // views keep their layout defaults, but the close button is still wired.
        val level = arguments?.getSerializable("key_charming_new_level") as? CharmingLevel

        if (level != null) {
            message.text = level.charmingLevelUpInfo.message
            AvatarBinder.bind(avatar, level.avatarLoadParam)
            AvatarBinder.bind(generosity_level_icon, level.levelBigIconLoadParam)
        }

        // The click is tracked before dismiss() runs.
        close.setOnClickListener { ClickTracker.trackClick(it);dismiss()
        }
    }
}

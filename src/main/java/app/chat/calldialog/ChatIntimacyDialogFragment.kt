/*
 * Shows an untitled full-screen dialog that compares two users' intimacy: two bordered avatars, a
 * title with the total intimacy value, and the rule title and description. onCreate sets the style
 * and onCreateView inflates the layout. onViewReady then wires the close button and fills the
 * views from the Intimacy and User passed in the arguments.
 */
package app.chat.calldialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.AvatarRequest
import app.user.UserSession
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.chat.fragment.IntimacyDismissListener
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.R as LanlingR

class ChatIntimacyDialogFragment : PriorityDialogFragment() {
    companion object {
        val TAG: String = ChatIntimacyDialogFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_intimacy_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val closeView: View = requireView().findViewById(LanlingR.id.close)
        CommonUtils.setOnClickListener(closeView, IntimacyDismissListener(this))

        // The close listener is attached before these checks, so if either argument is missing or
        // has the wrong type the dialog can still close, but its avatars and texts stay as
        // inflated.
        val intimacy = arguments?.getSerializable("key_intimacy") as? Intimacy ?: return
        val otherUser = arguments?.getSerializable("key_user") as? User ?: return

        val leftAvatar: SimpleDraweeView = requireView().findViewById(LanlingR.id.left_avatar)
        AvatarBinder.instance.bind(leftAvatar, createAvatarConfig(otherUser))

        val rightAvatar: SimpleDraweeView = requireView().findViewById(LanlingR.id.right_avatar)
        // The right avatar always shows the session's current user, and the left one shows the
        // user from the arguments.
        val currentUser: User = UserSession.getInstance().user
        AvatarBinder.instance.bind(rightAvatar, createAvatarConfig(currentUser))

        val intimacyTitle: TextView = requireView().findViewById(LanlingR.id.intimacy_title)
        // The total is formatted into the string resource, so a totalNum of 120 fills its
        // placeholder with "120".
        intimacyTitle.text = getString(R.string.chat_intimacy_dialog_title, intimacy.totalNum.toString())

        val intimacyRuleTitle: TextView = requireView().findViewById(LanlingR.id.intimacy_rule_title)
        intimacyRuleTitle.text = intimacy.ruleTitle

        val intimacyRuleDesc: TextView = requireView().findViewById(LanlingR.id.intimacy_rule_desc)
        intimacyRuleDesc.text = intimacy.ruleDesc
    }

    /**
     * Both avatars go through this, so they share the same size, border color and a 1 dp border
     * width converted to pixels.
     */
    fun createAvatarConfig(user: User): AvatarRequest {
        val builder = AvatarRequest.Builder()
        builder.setUserAvatar(user, 64)
        builder.showBorder = true
        builder.borderColor = Color.parseColor("#ffd8d8d8")
        builder.borderWidth = CommonUtils.dpToPx(1).toInt()
        return builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}

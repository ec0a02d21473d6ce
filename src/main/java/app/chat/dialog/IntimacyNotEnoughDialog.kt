/*
 * Shows a full-screen dialog that pairs the current user's avatar with another user's, along with
 * a title and a message. show() packs the content, the target user and the source into arguments
 * that initBind reads back. initBind then wires the close and upgrade clicks and logs a show
 * event.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.user.UserSession
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.room.effect.TextViewUtil
import app.request.EventRequestFactory
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.util.CommonUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chat.model.intimacy.DialogContent
import com.obvovik.lanling.feature.chat.dialog.IntimacyNotEnoughCloseClick
import com.obvovik.lanling.feature.chat.dialog.UpgradeIntimacyClick

class IntimacyNotEnoughDialog : PriorityDialogFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intimacy_not_enough_dialog, container, false)
    }

    override fun initBind(view: View, savedInstanceState: Bundle?) {
        // If the content is missing or is not a DialogContent, the avatars, title and message stay
        // as inflated, yet the buttons and the show log are still set up below.
        val content = arguments?.getSerializable("key_dialog_content") as? DialogContent
        if (content != null) {
            val user = arguments?.getSerializable("key_user") as? User
            if (user != null) {
                // The left avatar is the signed-in user from UserSession and the right one is the
                // user from the arguments; both use size 80, a border of width 2 and no frame.
                AvatarBinder.bindAvatar(requireView().findViewById<SimpleDraweeView>(R.id.left_avatar), UserSession.instance.currentUser, 80,
                        showBorder = true, borderWidth = 2, borderColorResId = R.color.user_info_avatar_border, showFrame = false)
                AvatarBinder.bindAvatar(requireView().findViewById<SimpleDraweeView>(R.id.right_avatar), user, 80,
                        showBorder = true, borderWidth = 2, borderColorResId = R.color.user_info_avatar_border, showFrame = false)
                requireView().findViewById<TextView>(R.id.title).text = content.title
                TextViewUtil.setHtmlText(requireView().findViewById(R.id.message), content.content, 0)
            }
        }
        // Close only dismisses; upgrade opens the gift sheet (or the chat) first.
        requireView().findViewById<ImageButton>(R.id.close)?.let {
            CommonUtils.setOnClickListener(it, View.OnClickListener(IntimacyNotEnoughCloseClick(this)))
        }
        requireView().findViewById<Button>(R.id.upgrade_intimacy)?.let {
            CommonUtils.setOnClickListener(it, View.OnClickListener(UpgradeIntimacyClick(this)))
        }
        // A missing from argument is logged as an empty string.
        EventRequestFactory.logEvent("intimacy_not_enough_dialog_show", "from",
                arguments?.getString("from") ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object {
        private val TAG = IntimacyNotEnoughDialog::class.java.simpleName
        /**
         * One static flag is shared by all instances, and each show call overwrites it, so the
         * most recent call's value wins.
         */
        var autoDismissEnabled = false
        /**
         * The bundle keys written here must match the ones initBind reads, or the dialog opens
         * without its avatars, title and message.
         */
        fun show(fragmentManager: FragmentManager, dialogContent: DialogContent, toUser: User, from: String, autoDismiss: Boolean = false) {
            val args = Bundle()
            autoDismissEnabled = autoDismiss
            args.putSerializable("key_dialog_content", dialogContent)
            args.putSerializable("key_user", toUser)
            args.putString("from", from)
            val dialog = IntimacyNotEnoughDialog()
            dialog.arguments = args
            dialog.show(fragmentManager, TAG)
        }
    }
}

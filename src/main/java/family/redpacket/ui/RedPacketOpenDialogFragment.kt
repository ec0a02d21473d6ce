/*
 * Shows the result of opening a red packet: the sender's avatar and name, the model's message, and
 * a button whose label and visibility depend on the model's flag and on whether the user is the
 * current user. RedPacketDialogFragment calls the companion show after an open event, and show
 * packs the user, packet id and RedPacketModel into the arguments. onViewReady reads the user and
 * model back and fills the views only when both deserialize. Every tappable element, including the
 * background and the main button, just dismisses the dialog.
 */
package family.redpacket.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentManager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import lib.core.base.runtime.log.LogEvent

class RedPacketOpenDialogFragment : PriorityDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.family_red_packet_open_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val user = arguments?.getSerializable("user") as? User
        if (user != null) {
            val redPacketModel = arguments?.getSerializable("key_red_packet_info") as? RedPacketModel
            if (redPacketModel != null) {
                AvatarBinder.showAvatar(view.findViewById<UserAvatarDraweeView>(R.id.avatar), user, 72,
                        showBorder = true, borderWidth = 1, borderColor = R.color.red_packet_dialog_avatar_boarder)
                view.findViewById<EmojiTextView>(R.id.name).also { it.text = getString(R.string.family_red_packet_name_prefix, user.getRemark()) }
                view.findViewById<TextView>(R.id.title).also {
                    // flags 0 and 3 show the amount enlarged inside the message
                    it.text = if (redPacketModel.flag == 0 || redPacketModel.flag == 3) {
                        val message = redPacketModel.message
                        val amount = redPacketModel.amount.toString()
                        val spannable = SpannableString(message)
                        // Only the first occurrence of the amount text is enlarged. Example: the
                        // message "Got 88 coins" with amount 88 gives start 4 and end 6, so
                        // characters 4 and 5 render at 1.5 times size; if the amount text is
                        // absent, indexOf returns -1 and the check below skips the span.
                        val start = message.indexOf(amount)
                        val end = amount.length + start
                        Log.w("BuglyLogUtil", "class: RedPacketOpenDialogFragment  ,key: setSpan  ,line: 103")
                        if (start >= 0) spannable.setSpan(RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannable
                    } else {
                        redPacketModel.message
                    }
                }
                view.findViewById<TextView>(R.id.detail_desc).also {
                    // Flag 4 hides the detail link; every other flag shows it.
                    it.visibility = if (redPacketModel.flag == 4)
                        View.GONE
                    else
                        View.VISIBLE
                }
                view.findViewById<Button>(R.id.button).also {
                    // For the current user the button is hidden but keeps its layout space,
                    // because INVISIBLE is used rather than GONE, and it is also disabled.
                    it.visibility = if (user.isSelf()) View.INVISIBLE else View.VISIBLE
                    it.isEnabled = !user.isSelf()
                }
                view.findViewById<Button>(R.id.button).also {
                    // Flags 0 and 3 share the success label, 4 gets the not-member label, and any
                    // other value falls back to the send label.
                    it.text = when (redPacketModel.flag) {
                        0, 3
                        -> getString(R.string.family_red_packet_open_dialog_button_success)
                        4
                        -> getString(R.string.family_red_packet_open_dialog_button_not_member)
                        else -> getString(R.string.family_red_packet_open_dialog_button_send_red_packet)
                    }
                }
            }
        }

        // These listeners are set even when the user or model argument is missing, so the dialog
        // can always be closed.
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.root_bg)) { dismiss() }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.close)) { dismiss() }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.button)) {
            dismiss()
        }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.detail_desc)) {
            dismiss()
        }
    }

    companion object {
        val TAG: String = RedPacketOpenDialogFragment::class.java.simpleName

        fun show(fragmentManager: FragmentManager, user: User, redPacketModel: RedPacketModel, redPacketId: String) {
            // An already attached copy is logged with both dialogs' lookups and no new dialog is
            // shown, so this method never adds a second result dialog to the same fragment
            // manager.
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                LogEvent("redPacketOpenDialogFragment").also {
                    it["openDialog"] = fragmentManager.findFragmentByTag(TAG)
                    it["dialog"] = fragmentManager.findFragmentByTag(RedPacketDialogFragment.TAG)
                }.also {
                    AppLogClient.getClient().track(it)
                }
                return
            }
            val arguments = Bundle().also {
                it.putSerializable("user", user)
                it.putString("key_red_packet_id", redPacketId)
                it.putSerializable("key_red_packet_info", redPacketModel)
            }
            RedPacketOpenDialogFragment().also {
                it.arguments = arguments
                it.show(fragmentManager, TAG)
            }
        }
    }

}

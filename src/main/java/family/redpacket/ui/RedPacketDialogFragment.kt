/*
 * Shows the red-packet prompt dialog with the sender's avatar, name and title, and lets the user
 * open or close it. Tapping open enqueues a RedPacketDataOpen request built from lock and this
 * fragment, and RedPacketOpenHandler is bound on the event bus with this fragment.
 * handleOpenRedPacket then dismisses this dialog and shows RedPacketOpenDialogFragment with the
 * event's model. The companion show builds the arguments bundle that onViewReady and
 * handleOpenRedPacket read back by key, and it refuses to show while either dialog is already
 * attached.
 */
package family.redpacket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentManager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.view.UserAvatarDraweeView
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import lib.core.base.runtime.log.LogEvent

/**
 * 领取红包
 */
class RedPacketDialogFragment : PriorityDialogFragment() {

    /**
     * A distinct object for each dialog instance, handed to every RedPacketDataOpen request along
     * with the fragment.
     */
    val lock: Any = Any()
    var startTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.family_red_packet_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val user = arguments?.getSerializable("user") as? User
        // The header is filled only when both the user argument and the title are present;
        // otherwise the views keep their inflated layout content.
        if (user != null) {
            val title = arguments?.getString("key_red_packet_title")
            if (title != null) {
                AvatarBinder.showAvatar(view.findViewById<UserAvatarDraweeView>(R.id.avatar), user, 72,
                        showBorder = true, borderWidth = 1, borderColor = R.color.red_packet_dialog_avatar_boarder)
                view.findViewById<EmojiTextView>(R.id.name).text = getString(R.string.family_red_packet_name_prefix, user.getRemark())
                view.findViewById<TextView>(R.id.title).text = title
            }
        }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.open_button)) {
            // The button is disabled right after enqueueing so repeated taps cannot start a second
            // open request; nothing in this class enables it again, and handleOpenRedPacket closes
            // the dialog instead.
            RedPacketDataOpen(lock, this).enqueue()
            view.findViewById<View>(R.id.open_button).isEnabled = false
        }
        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.close)) {
            dismiss()
        }
        AppEventBus.bindContainerAndHandler(this, RedPacketOpenHandler(this))
    }

    fun handleOpenRedPacket(event: OpenRedPacketEvent) {
        // Dismisses first and then uses the activity's fragment manager, because this fragment is
        // going away; if the activity or an argument is missing, the dialog still closes but no
        // result dialog appears.
        dismiss()
        val parent = activity ?: return
        val user = arguments?.getSerializable("user") as? User ?: return
        val redPacketId = arguments?.getString("key_red_packet_id") ?: return

        RedPacketOpenDialogFragment.show(parent.supportFragmentManager, user, event.model, redPacketId)
    }

    companion object {
        val TAG: String = RedPacketDialogFragment::class.java.simpleName
        const val REQUEST_CODE = 667
        /** The open animation plays at least this long (ms) before the result shows. */
        const val MIN_OPEN_DURATION = 1000L

        fun show(fragmentManager: FragmentManager, messageId: String, user: User, redPacketTitle: String, redPacketId: String, from: String) {
            // Nothing is shown while this dialog or the open-result dialog is already registered
            // under its tag; the else branch logs which of the two was found.
            if (fragmentManager.findFragmentByTag(RedPacketOpenDialogFragment.TAG) == null && fragmentManager.findFragmentByTag(TAG) == null) {
                val arguments = Bundle()
                arguments.putSerializable("user", user)
                arguments.putString("message_id", messageId)
                arguments.putString("key_red_packet_id", redPacketId)
                arguments.putString("key_red_packet_title", redPacketTitle)
                arguments.putString("from", from)
                val dialog = RedPacketDialogFragment()
                dialog.arguments = arguments
                dialog.show(fragmentManager, TAG)
            } else {
                LogEvent("redPacketDialogShowFailure").also {
                    it["openDialog"] = fragmentManager.findFragmentByTag(RedPacketOpenDialogFragment.TAG)
                    it["dialog"] = fragmentManager.findFragmentByTag(TAG)
                }.also {
                    AppLogClient.getClient().track(it)
                }
            }
        }
    }

}

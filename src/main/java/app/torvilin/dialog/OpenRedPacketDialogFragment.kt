/*
 * Shows the result of opening a red packet as a full-screen dimmed dialog. The static show puts
 * the user, the open-result event and the packet id into the arguments. It refuses to add a second
 * copy while a fragment tagged TAG is attached, and logs the other red-packet dialogs it finds
 * instead. onViewCreated reads those arguments back and binds the avatar, the name and a title
 * whose size and styling depend on event.flag. It also decides whether the action button appears;
 * that button and the detail description both open the detail screen for the stored packet id.
 */
package app.torvilin.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.util.ActivityUtil
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.view.UserAvatarDraweeView
import family.redpacket.ui.RedPacketDialogFragment
import family.redpacket.ui.RedPacketOpenDialogFragment
import display.DisplayUtil
import lib.core.base.runtime.log.LogEvent

/**
 * 拆红包后的弹窗
 */
class OpenRedPacketDialogFragment : PriorityDialogFragment() {
    /**
     * Arguments are read with safe casts. If either user or event is missing, the whole binding
     * block is skipped, but the close and detail listeners below are still attached.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val user = arguments?.getSerializable("user") as? User
        val event = arguments?.getSerializable("key_red_packet_info") as? TorviLinOpenResultEvent

        user?.also {
            if (event == null) {
                return@also
            }

            AvatarBinder.bindAvatar(
                this.view?.findViewById<UserAvatarDraweeView>(R.id.avatar),
                it,
                72,
                showDecoration = false,
                borderWidth = 1,
                borderColorId = R.color.red_packet_dialog_avatar_boarder
            )
            this.view?.findViewById<EmojiTextView>(R.id.name)?.text =
                getString(R.string.family_red_packet_name_prefix, it.name)
            this.view?.findViewById<TextView>(R.id.title)?.apply {
                // For flag 0 or 3 the amount inside the message is enlarged. For example, message
                // "Got 88 coins" with amount 88 gives start 4 and end 6, so those two characters
                // are drawn at 1.5 times size and the title uses 28dp. Other flags show the plain
                // message at 16dp. The message must be non-null for flags 0 and 3, or the !!
                // throws.
                if (event.flag == 3 || event.flag == 0) {
                    val fullMessage = event.message!!
                    val amount = event.amount.toString()

                    val spannableStr = SpannableString(fullMessage)
                    val start = fullMessage.indexOf(amount, 0)
                    val end = start + amount.length
                    // If the amount text does not occur in the message, indexOf returns -1 and no
                    // span is set, so the message stays unstyled but still takes the 28dp size.
                    if (start >= 0) {
                        spannableStr.setSpan(RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    text = spannableStr
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(28f).toFloat())
                } else {
                    text = event.message
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(16f).toFloat())
                }

            }
            // The detail link shows for flags 0, 2 and 3; INVISIBLE rather than GONE keeps its
            // space in the layout for the other flags.
            this.view?.findViewById<TextView>(R.id.detail_desc)?.visibility =
                if (event.flag == 0 || event.flag == 2 || event.flag == 3) View.VISIBLE else View.INVISIBLE

            this.view?.findViewById<Button>(R.id.button)?.setVisibility(if (!it.isSelf()) View.VISIBLE else View.INVISIBLE);
            this.view?.findViewById<Button>(R.id.button)?.setEnabled(!it.isSelf());
            // The button's final visibility is decided here and overrides the two lines above. It
            // is gone when the user isSelf. For others it is visible with the success label only
            // when flag is 0 or 3, and gone otherwise.
            if (user.isSelf()) {
                this.view?.findViewById<Button>(R.id.button)?.setVisibility(View.GONE);
            } else {
                if (event.flag == 0 || event.flag == 3) {
                    this.view?.findViewById<Button>(R.id.button)?.setText(
                        getString(R.string.family_red_packet_open_dialog_button_success)
                    )
                    this.view?.findViewById<Button>(R.id.button)?.setVisibility(View.VISIBLE);
                } else {
                    this.view?.findViewById<Button>(R.id.button)?.setVisibility(View.GONE);
                }
            }
        }

        // Close only dismisses. The button and detail_desc both start the detail activity, with
        // key_red_packet_id read from the arguments at click time.
        this.view?.findViewById<View>(R.id.close)?.run {
            CommonUtils.setOnClickListener(this) {
                dismiss()
            }
        }
        this.view?.findViewById<View>(R.id.button)?.run {
            CommonUtils.setOnClickListener(this) {
                //进入红包详情页
                ActivityUtil.startGroupRedPacketDetailActivity(
                    context,
                    arguments?.getString("key_red_packet_id")
                )
            }
        }

        this.view?.findViewById<View>(R.id.detail_desc)?.run {
            CommonUtils.setOnClickListener(this) {
                //进入红包详情页
                ActivityUtil.startGroupRedPacketDetailActivity(
                    context,
                    arguments?.getString("key_red_packet_id")
                )
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_red_packet_open_dialog, container, false)
    }





    /**
     * The no-title, full-screen dim style is set in onCreate so it is already in place when the
     * dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object {
        val TAG: String = OpenRedPacketDialogFragment::class.java.simpleName

        /**
         * The event may be null; the dialog then shows only its layout defaults and the listeners.
         * While a fragment tagged TAG exists, no second instance is added; a log event instead
         * records which open and packet dialogs are currently attached.
         */
        fun show(
            fragmentManager: FragmentManager,
            user: User,
            torviLinOpenResultEvent: TorviLinOpenResultEvent?,
            redPacketId: String
        ) {
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                val logEvent = LogEvent("redPacketOpenDialogFragment")
                logEvent.put("openDialog", fragmentManager.findFragmentByTag(RedPacketOpenDialogFragment.TAG))
                logEvent.put("dialog", fragmentManager.findFragmentByTag(RedPacketDialogFragment.TAG))
                AppLogClient.getInstance().log(logEvent)
                return
            }
            val bundle = Bundle()
            bundle.putSerializable("user", user)
            bundle.putString("key_red_packet_id", redPacketId)
            bundle.putSerializable("key_red_packet_info", torviLinOpenResultEvent)
            val fragment = OpenRedPacketDialogFragment()
            fragment.arguments = bundle
            fragment.show(fragmentManager, TAG)
        }
    }

}

/*
 * Shows a dialog that cannot be cancelled, telling the user that toUser sent a gift worth giftCoin
 * coins, with the gift image, the sender's avatar and a message. Callers go through show(), which
 * sets the three fields before the fragment is shown so that onViewReady can read them. The close
 * icon posts a ShowBecomeHeartBeatDialogEvent with "retain". The gift logs an analytics record and
 * opens the deeper-relationship screen for the sender. Both paths then dismiss the dialog.
 */
package app.chat.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chat.intimacy.ShowBecomeHeartBeatDialogEvent
import com.obvovik.lanling.router.Router
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker

class IntimacyReceiveGiftDialog : PriorityDialogFragment() {
    /**
     * These defaults remain unless show() overwrites them, so a dialog shown any other way gets
     * User.NOBODY, an empty gift URL and empty coin text.
     */
    var toUser = User.NOBODY
    var giftCoin: String = ""
    var giftIcon: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_intimacy_receive_gift_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.track(it)
            ShowBecomeHeartBeatDialogEvent("retain").post()
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.receiveGift).setOnClickListener {
            ClickTracker.track(it)
            // Records the return-gift click with from=modal before navigating away.
            val clickLog = CommonUtils.createBundleWrapper("chat_gift_back_click")
            CommonUtils.putStringParam(clickLog, "from", "modal")
            CommonUtils.logBundleWrapper(clickLog)
            Router.getInstance().openBecomeDepthRelationship(it.context, toUser.uid, "receive_back")
            dismiss()
        }

        // The gift image loads at 232x232; the avatar loads at 34x34 with a 3 dp border in
        // color_FFE9EF, converted to pixels.
        AvatarBinder.bind(requireView().findViewById(R.id.giftIcon), ImageRequestConfig.Builder().setUrl(giftIcon).setWidth(232).setHeight(232).build())
        AvatarBinder.bind(requireView().findViewById(R.id.avatar), ImageRequestConfig.Builder().setUrl(toUser.avatar)
                .setWidth(34).setHeight(34).setProgressiveRendering(true).setBorderColor(CommonUtils.getColorRes(R.color.color_FFE9EF))
                .setBorderWidth(CommonUtils.dpToPx(3).toInt()).build())

        // Female senders get plain text. Otherwise the same sentence is parsed as HTML, so a coin
        // amount such as "520金币" is drawn in #FE4E92.
        if (toUser.isFemale) {
            requireView().findViewById<TextView>(R.id.content).text = "${toUser.name}对你心动啦，并送上价值${giftCoin}金币的专属心动礼物，快回赠礼物接受Ta的心意，立即开启心动之旅吧~"
        } else {
            val contentView = requireView().findViewById<TextView>(R.id.content)
            val source = "${toUser.name}对你心动啦，并送上价值<font color=\"#FE4E92\">${giftCoin}金币</font>的专属心动礼物，快回赠礼物接受Ta的心意，立即开启心动之旅吧~"
            // API 24 and above use the overload with flags 0; older versions fall back to the
            // single-argument fromHtml.
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(source, 0, null, null)
            } else {
                Html.fromHtml(source)
            }
            contentView.text = spanned
        }

    }

    companion object {
        fun show(toUser: User, giftCoin: String, giftIcon: String) {
            // Nothing is shown when there is no current activity or it is finishing or destroyed,
            // since a fragment transaction on a destroyed activity throws.
            ActivityHolder.getInstance().activity?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) {
                    IntimacyReceiveGiftDialog().also { dialog ->
                        dialog.toUser = toUser
                        dialog.giftCoin = giftCoin
                        dialog.giftIcon = giftIcon
                    }.show(activity.supportFragmentManager, "ChatIntimacyReceiveGiftDialog")
                }
            }
        }
    }
}

/*
 * Fills a full-screen dialog with the result of an airdrop grab, read from airdropEvent. The
 * caller must set airdropEvent before the view is ready, because onViewReady reads it only once.
 * onCreate sets a dimmed style with no title, onCreateView inflates the layout, and onViewReady
 * takes a success or a failure branch that writes the title, the HTML-styled content and the icon.
 * The primary button and the close icon both dismiss the dialog.
 */
package app.gift.dialog

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.ReceiveAirdropGiftEvent
import com.bytedance.applog.tracker.Tracker

class GiftAirdropDialog : PriorityDialogFragment() {
    /**
     * When this is null, the title, content and icon stay as the layout defines them, but both
     * buttons are still wired to dismiss.
     */
    var airdropEvent: ReceiveAirdropGiftEvent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gift_call_airdrop_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        airdropEvent?.run {
            // True shows the grabbed gift's name and icon. False names the sender and the airdrop
            // product and shows a local empty-gift drawable instead.
            if (grabAirdropCheck) {
                requireView().findViewById<TextView>(R.id.title).text = "恭喜抢到空投"
                requireView().findViewById<EmojiTextView>(R.id.content).text = run {
                    val text = "获得 <font color = '#FE9C31'>$grabGiftName</font>"
                    // From API 24 the flag-taking Html.fromHtml overload is used. Older releases
                    // only have the one-argument form, which is why the deprecation warning is
                    // suppressed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, null, null)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(text)
                    }
                }
                // Loads the gift icon from its URL into the drawee view, requesting a size of 88
                // by 88.
                AvatarBinder.getInstance().bind(requireView().findViewById<SimpleDraweeView>(R.id.ivIcon),
                        ImageRequestConfig.Builder()
                                .setUrl(grabGiftIcon)
                                .setWidth(88)
                                .setHeight(88)
                                .build())
            } else {
                requireView().findViewById<TextView>(R.id.title).text = "没有抢到空投"
                // Uses a local drawable as the background, so the failure case needs no image URL.
                requireView().findViewById<SimpleDraweeView>(R.id.ivIcon).setBackgroundResource(R.drawable.ic_empty_gift)
                requireView().findViewById<EmojiTextView>(R.id.content).text = run {
                    val text = "非常遗憾，没有抢到 <font color = '#FE9C31'>$fromUserName</font> 召唤的 <font color = '#FE9C31'>$airdropProductName</font>，下次努力哟!"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, null, null)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(text)
                    }
                }
            }
        }

        // Each click is reported to Tracker before the dialog is dismissed.
        requireView().findViewById<Button>(R.id.primary_button).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}

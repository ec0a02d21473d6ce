/*
 * Binds a birth-match card: the match number drawn with a large whole part and a smaller fraction,
 * two avatars, and the match text followed by a tappable phrase. Both the phrase's
 * ClickableLinkSpan and the root lead to the holder's clickListener. That listener tracks the
 * click, sends the "birthMatch_chatEntry_click" event and enqueues a request to
 * congruenceFateNumUrl. No finish handler is set on that request here.
 */
package app.chat.item

import app.list.ViewHolderBase

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.message.item.message.CardMessageItem
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.databinding.CongruenceFateBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.room.effect.createEvent
import app.room.effect.sendEvent
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.congruencefate.CongruenceFateNumEvent
import app.util.CommonUtils.getColorRes
import com.obvovik.lanling.util.extension.dp
import app.util.CommonUtils.onClick

class SyngeneticFateViewHolder : ViewHolderBase() {
    private var viewBinding: CongruenceFateBinding? = null

    override fun showData(position: Int, itemData: Any) {
        val item = itemData as CardMessageItem
        viewBinding?.run {
            // Any exception while building the number is shown as a toast. tvMatchNum is then
            // cleared.
            try {

                // The split is driven by the Float's string form. For example, 87.5 gives "87.5"
                // with dotIndex 2, so "87" is drawn at 24 and ".5" at 12, and 90 becomes "90.0".
                // NaN has no dot, so dotIndex is -1 and setSpan throws, which lands in the catch
                // below.
                val f = item.card.matchNum.toFloat()
                val dotIndex = f.toString().indexOf(".")
                val s = SpannableString(f.toString())

                Log.w("BuglyLogUtil", "class: ChatMessageSyngeneticFateViewHolder  ,key: setSpan  ,line: 51")
                // The true argument makes the sizes dip, so they scale with screen density.
                s.setSpan(AbsoluteSizeSpan(24, true), 0, dotIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                Log.w("BuglyLogUtil", "class: ChatMessageSyngeneticFateViewHolder  ,key: setSpan  ,line: 58")
                s.setSpan(AbsoluteSizeSpan(12, true), dotIndex, f.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                tvMatchNum.text = s
            } catch (e: Exception) {
                tvMatchNum.text = ""
                ToastHelper.getInstance().showToast(e.message, true)
            }
            AvatarBinder.bind(avatarMe, ImageRequestConfig.Builder().apply {
                setUrl(item.card.avatarMeUrl)
                borderColor = getColorRes(R.color.colorWhite)
                borderWidth = 1.dp
                progressiveRendering = true
            }.build())

            AvatarBinder.bind(avatarOther, ImageRequestConfig.Builder().apply {
                setUrl(item.card.avatarOtherUrl)
                progressiveRendering = true
                borderColor = getColorRes(R.color.colorWhite)
                borderWidth = 1.dp
            }.build())
            // The link span covers only the appended phrase, from matchText.length to the end. For
            // example, a 10-character matchText gives a span from 10 to 17, since the phrase has 7
            // characters.
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(item.card.matchText + "寻找更多同生缘")
            Log.w("BuglyLogUtil", "class: ChatMessageSyngeneticFateViewHolder  ,key: setSpan  ,line: 88")
            // The span receives this holder, so a tap on the phrase runs the same clickListener as
            // a tap on the root.
            spannableStringBuilder.setSpan(ClickableLinkSpan(this@SyngeneticFateViewHolder), item.card.matchText.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvMatchText.text = spannableStringBuilder
            tvMatchText.movementMethod = LinkMovementMethod.getInstance() // 这句不能少,不然点击无反应

        }

    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        viewBinding = CongruenceFateBinding.inflate(layoutInflater, parent, false).apply {
            // The root uses the same listener as the link span.
            root.onClick(clickListener)
        }
        return viewBinding!!.root
    }

    /**
     * Public because ClickableLinkSpan calls it from outside this class.
     */
    val clickListener = View.OnClickListener { onItemClick(it) }

    companion object {
        private fun onItemClick(view: View) {
            ClickTracker.trackViewClick(view)
            sendEvent(createEvent("birthMatch_chatEntry_click"))
            // Each tap gets a new tag object and its own request. The result is not handled here.
            val requestTag = Any()
            val request = JsonEventRequest(requestTag, CongruenceFateNumEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.congruenceFateNumUrl)
            request.enqueue()
        }
    }


}

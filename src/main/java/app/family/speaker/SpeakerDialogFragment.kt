/*
 * Full-screen dialog for choosing between a world speaker and a family speaker, showing the chosen
 * one's price and struck-through original price, and sending text. In onViewCreatedSafely the
 * views are looked up and click handlers are set. Prices are then parsed from the remote config
 * key familySpeakerConfig, and only after that is the world speaker selected, because selection
 * reads those prices. The send click goes to AddSpeakerClickHandler. Results come back through
 * SpeakerEventListener, which is bound to this fragment on AppEventBus and matches events against
 * lock. On success it calls onAddSuccess.
 */
package app.family.speaker

import com.obvovik.lanling.feature.family.fragment.speaker.AddSpeakerClickHandler
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.emoji.widget.EmojiEditText

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R.id

import app.base.dialog.BaseFragment
import app.family.notice.SpeakerConfig
import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.onClick

class SpeakerDialogFragment : BaseFragment() {
    //世界喇叭
    var worldSpeakerView: TextView? = null
    //家族喇叭
    var familySpeakerView: TextView? = null
    //喇叭描述
    var speakerDescView: TextView? = null
    //金币价格
    var priceView: TextView? = null
    //原价
    var originalPriceView: TextView? = null
    //输入框
    var inputEditText: EmojiEditText? = null
    //发送按钮
    var sendButton: Button? = null

    /**
     * Set in onViewCreatedSafely. Until then, the price lookups in setSelectedSpeaker yield null.
     */
    var speakerConfig: SpeakerConfig? = null
    //选中的喇叭
    @JvmField
    var selectedSpeaker: String? = null
    /**
     * Used as the request tag. SpeakerEventListener checks events against this same object, so
     * results tagged for other requests are ignored. requestTag returns lock itself.
     */
    val lock = Object()
    val requestTag: Any get() = lock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dim style with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_speaker_more_dialog, container, false)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // Every lookup is null-safe, so a missing view leaves its field null and later calls on it
        // do nothing.
        worldSpeakerView = this.view?.findViewById(R.id.world_speaker)
        familySpeakerView = this.view?.findViewById(R.id.family_speaker)
        priceView = this.view?.findViewById(R.id.price_text_view)
        originalPriceView = this.view?.findViewById(R.id.origin_price_text_view)
        speakerDescView = this.view?.findViewById(R.id.speaker_desc)
        inputEditText = this.view?.findViewById(R.id.edit_text)
        sendButton = this.view?.findViewById(R.id.send_button)

        worldSpeakerView?.onClick {
            setSelectedSpeaker("worldSpeaker")
        }
        familySpeakerView?.onClick {
            setSelectedSpeaker("familySpeaker")
        }
        sendButton?.onClick {
            AddSpeakerClickHandler(this).invoke(it)
        }

        // speakerConfig must be filled before the setSelectedSpeaker call below, which reads
        // prices from it.
        val speakerConfigJson = RemoteConfigClient.getInstance().config.configJson.optString("familySpeakerConfig", "")
        JsonData.create(speakerConfigJson).apply {
            speakerConfig = SpeakerConfig(this)
        }
        // The world speaker is preselected each time the view is created.
        setSelectedSpeaker("worldSpeaker")
        // Registers the listener that handles AddSpeakerEvent and ErrorMessageEvent for this
        // dialog's send requests.
        AppEventBus.bindContainerAndHandler(this, SpeakerEventListener(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the dialog container transparent, so only the inflated layout's own background
        // shows.
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    //构建带中划线原价
    fun buildStrikethroughPrice(originalPrice: String?): SpannableString {
        // A null price yields an empty span. Otherwise the first occurrence of the price inside
        // the formatted text is struck through. Example: text "Was 50" with price "50" gives start
        // 4 and end 6.
        return originalPrice?.run {
            val spans = SpannableString(getString(R.string.chat_speaker_origin_price_desc, originalPrice))
            val start = spans.indexOf(originalPrice)
            val end = start + originalPrice.length
            Log.w("BuglyLogUtil", "class: SpeakerBottomDialogFragment  ,key: setSpan  ,line: 164")
            spans.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spans
        } ?: SpannableString("")
    }

    /**
     * Public alias that runs the same selection logic.
     */
    fun selectSpeaker(type: String) = setSelectedSpeaker(type)

    /** The speaker was sent: the dialog closes. */
    fun onAddSuccess() = dismissAllowingStateLoss()

    /**
     * Marks the chosen tab selected and bold, and fills the description, price and original price
     * from the matching config entry. Any other key still updates selectedSpeaker and clears both
     * selected flags, but leaves the texts and typefaces unchanged.
     */
    fun setSelectedSpeaker(default : String) {
        selectedSpeaker = default
        worldSpeakerView?.isSelected = default == "worldSpeaker"
        familySpeakerView?.isSelected = default == "familySpeaker"
        if (default == "familySpeaker") {
            speakerDescView?.text = getString(R.string.chat_speaker_dialog_family_speaker_desc)
            familySpeakerView?.typeface = Typeface.DEFAULT_BOLD
            worldSpeakerView?.typeface = Typeface.DEFAULT
            priceView?.text = getString(R.string.chat_speaker_price_desc, speakerConfig?.familySpeaker?.price)
            originalPriceView?.text = buildStrikethroughPrice(speakerConfig?.familySpeaker?.originPrice)

        } else if (default == "worldSpeaker") {
            speakerDescView?.text = getString(R.string.chat_speaker_dialog_world_speaker_desc)
            familySpeakerView?.typeface = Typeface.DEFAULT
            worldSpeakerView?.typeface = Typeface.DEFAULT_BOLD
            priceView?.text = getString(R.string.chat_speaker_price_desc, speakerConfig?.worldSpeaker?.price)
            originalPriceView?.text = buildStrikethroughPrice(speakerConfig?.worldSpeaker?.originPrice)
        }

    }

    companion object {
        val TAG = SpeakerDialogFragment::class.java.simpleName
    }
}

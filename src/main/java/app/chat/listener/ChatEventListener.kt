/*
 * Declares the callbacks a chat screen implementation receives. They cover loading state and
 * progress, text and URL values, message pages, sticker search results, intents, typed chat
 * events, gift and touch input, and screen lifecycle steps such as pause, resume, back and
 * destroy. Every method is abstract, so an implementer must provide all of them.
 */
package app.chat.listener

import android.content.Intent
import android.view.MotionEvent
import com.obvovik.lanling.event.chat.AutoFillTextEvent
import com.obvovik.lanling.event.chat.ChatSendWordsEvent
import com.obvovik.lanling.event.chat.InnerGoddessEvent
import com.obvovik.lanling.event.chat.VideoCallInfoEvent
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.chat.intimacy.IntimacyPopIconEvent
import com.obvovik.lanling.event.chat.relationship.SummerActivityEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.event.user.IntimacyLoveBeatingEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import com.obvovik.lanling.feature.chat.model.GirlGiftGuideEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.message.ChatMessageItem
import user.profile.statement.StatementInfo

interface ChatEventListener {

    /**
     * Both flags arrive together, so an implementer updates enabled and loading state in one call.
     */
    fun onStateChanged(isEnabled: Boolean, isLoading: Boolean)

    fun onProgress(progress: Double)

    fun onReady()

    fun onError(error: String)

    fun onUrl(url: String)

    fun onTitle(title: String)

    fun onText(text: String)

    fun onTextPair(text1: String, text2: String)

    fun onNamedAction(name: String, data: String)

    /**
     * A page of message items comes with isFirstPage, canReceiveMessages, a batch notification
     * count and draft text, all delivered in one call.
     */
    fun onMessageItems(items: List<ChatMessageItem>, isFirstPage: Boolean, canReceiveMessages: Boolean, batchNotificationCount: Int, draftText: String)

    /**
     * placeholder is typed Any, so the implementer must check its type before using it.
     */
    fun onStickerSearch(placeholder: Any, searchResults: List<ChatSearchStickerItem>, isCanWrite: Boolean)

    fun onKey(key: String)

    fun onChatIntent(chatIntentModel: ChatIntentModel)

    fun onStatements(statementInfos: List<StatementInfo>)

    fun onIntent(intent: Intent)

    fun onChatSendWords(chatSendWordsEvent: ChatSendWordsEvent)

    fun onAutoFillText(autoFillTextEvent: AutoFillTextEvent)

    fun onInnerGoddess(innerGoddessEvent: InnerGoddessEvent)

    fun onVideoCallInfo(videoCallInfoEvent: VideoCallInfoEvent)

    fun onCheckIntimacy(checkIntimacyEvent: CheckIntimacyEvent)

    fun onIntimacyPopIcon(popIconEvent: IntimacyPopIconEvent)

    fun onSummerActivity(summerActivityEvent: SummerActivityEvent)

    fun onTacitQuestion(tacitQuestionEvent: TacitQuestionEvent)

    fun onIntimacyLoveBeating(loveBeatingEvent: IntimacyLoveBeatingEvent)

    fun onCommonWordList(commonWordListEvent: CommonWordListEvent)

    fun onGirlGiftGuide(girlGiftGuideEvent: GirlGiftGuideEvent)

    fun onGift(gift: NormalGift)

    fun onClose()

    /**
     * Receives the raw MotionEvent and returns nothing, so the implementer cannot report whether
     * it consumed the event.
     */
    fun dispatchTouchEvent(motionEvent: MotionEvent)

    fun onLoad()

    fun onRefresh()

    fun onMore()

    fun onScrollTop()

    fun onRetry()

    fun onClear()

    fun onOpen()

    fun onShow()

    fun onHide()

    fun onPause()

    fun onResume()

    fun onNext()

    fun onSubmit()

    /**
     * The only member that returns a value. The Boolean goes back to whoever calls it.
     */
    fun onBackPressed(): Boolean

    fun onDismiss()

    fun onStop()

    fun onDestroy()
}

/*
 * Drives one chat screen for a ChatViewController. It resolves the chat from the launching Intent,
 * stores the result in chatIntentModel, and then builds text, image and video messages through
 * ImMessageBuilder from that model. handleIntent prefers a chat id over a uid and goes through
 * ensureThen. ensureThen tries the lookup on the caller's thread and, on a miss, shows loading,
 * runs a recovery step in a task, and retries once, showing an error if the retry also fails.
 * Every send method does nothing until chatIntentModel is set. Other methods start calls, request
 * common words and stickers under the shared requestTag, toggle gift badges from UserExtra config,
 * and show onboarding guides.
 */
package com.obvovik.lanling.feature.chat.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.storage.MmkvStore
import app.user.UserManager
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import app.chat.listener.StringPairListener
import chat.data.tease.TeaseData
import app.chat.message.item.intent.ChatIntentModel
import app.chat.message.item.media.MediaModel
import app.conversation.guide.GoddessTaskLevelGuideConfig
import app.conversation.guide.NoOpGuideListenerC
import app.conversation.guide.runThirdStep
import app.feature.alvorix.guide.InputBoxGuideCallback
import app.feature.alvorix.guide.AlvoRixGuideState
import app.feature.alvorix.guide.QuickMessageGuideCallback
import app.feature.alvorix.guide.QuickReplayMessageProvider
import app.feature.alvorix.guide.ReplayMessageProvider
import app.chat.send.ImMessageBuilder
import app.im.log.ChatToken
import im.chat.message.ConversationManager
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.VideoCallInfoEvent
import com.obvovik.lanling.event.words.CommonWordListEvent
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.ChatSearchStickerData
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.guideview.GuideBuilder
import com.obvovik.lib_av.datamodel.CallParams
import androidx.fragment.app.FragmentActivity
import `in`.srain.cube.request.JsonData
import executor.AsyncTaskRunner
import async.SimpleTask
import executor.MainHandler
import callback.ResultCallback
import callback.Consumer
import callback.AsyncSupplier

class ChatPresenter(val view: ChatViewController, val activity: FragmentActivity) : StringPairListener {

    var videoCallInfo: VideoCallInfoEvent.VideoCallInfo? = null
    /**
     * This is set only by openChatByChatId and openChatByUid. The send paths, sendImages,
     * onStringPair and sendVideoMessage, return without sending while it is null.
     */
    var chatIntentModel: ChatIntentModel? = null
    val chatIntentModelOrNull: ChatIntentModel? get() = chatIntentModel
    var tipShown = false
    /**
     * A single identity object shared by the common-word request and the sticker search, so both
     * carry the same tag.
     */
    val requestTag = Any()
    /**
     * The TeaseData is created on the first access to value, not when the presenter is built.
     */
    val teaseData: Lazy<TeaseData> = lazy { TeaseData() }
    /**
     * This is a candidate list filled elsewhere. onStringPair keeps only the users whose name
     * appears in the sent text and then empties the list.
     */
    val mentionedUsers = ArrayList<User>()
    private val searchStickerData = ChatSearchStickerData(requestTag)
    var guidePending: Boolean = false

    /**
     * Compresses the given files, drops an empty result, applies CommonUtils.applySchedulers, and
     * passes the compressed paths to sendImages. The returned subscription is discarded, which is
     * why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    fun sendImageList(imageFilePathList: List<String>) {
        CommonUtils.compressStrings(*imageFilePathList.toTypedArray())
                .filter {
                    hasPaths(it)
                }
                .compose {
                    CommonUtils.applySchedulers(it)
                }
                .subscribe({
                    sendImages(this, it)
                }) {
                    // A failure is only printed. Nothing is sent and the view is not told.
                    it.printStackTrace()
                }
    }

    /**
     * Does nothing while the gifSearch flag in ChatInfoData is off. Otherwise it sets the new
     * keyword and queries from the first page again.
     */
    fun searchSticker(keyword: String) {
        if (!ChatInfoData.getInstance().gifSearch) return
        searchStickerData.setKeyword(keyword)
        searchStickerData.queryFirstPage()
    }

    /**
     * Asks VideoCallData for the peer's call parameters, passing model.emptyText, which the open
     * methods fill with the intent's from extra. On success it opens the call screen using the
     * scenario from the returned params. On error it only logs an analytics event, with the error
     * message as the reason, or an empty reason when the message is null.
     */
    fun startVideoCall(user: User, model: ChatIntentModel) {
        val uid = user.uid
        VideoCallData.queryOnlineStatus(uid, model.emptyText, object : ResultCallback<CallParams> {
            override fun onError(e: Throwable) {
                val reason = e.message
                val bundleWrapper = CommonUtils.createBundleWrapper("video_call_get_call_param_request_failure")
                CommonUtils.putStringParam(bundleWrapper, "reason", reason ?: "")
                CommonUtils.logBundleWrapper(bundleWrapper)
            }

            override fun onSuccess(o: CallParams) {
                Router.getInstance().startVideoCallWithState(activity, o, model.emptyText, true, null, false, "call", o.scenario)
            }
        })
    }

    /**
     * This is true only when a model exists and its conversationType is exactly SINGLE.
     * openChatByUid sets UNKNOWN when no stored conversation exists, so a chat opened by uid
     * without history counts as not single.
     */
    val isSingleChat: Boolean get() = chatIntentModel != null && TextUtils.equals(chatIntentModel?.conversationType, "SINGLE")

    /**
     * Missing extras become empty strings. A non-empty chat_id takes priority over uid, and with
     * neither the error view is shown at once. message_id ends up in chatName and from ends up in
     * emptyText. Example: chat_id "" and uid "42" opens by uid, and on a miss removes uid 42 from
     * the user cache before the single retry.
     */
    fun handleIntent(intent: Intent) {
        val uid = intent.getStringExtra("uid") ?: ""
        val chatId = intent.getStringExtra("chat_id") ?: ""
        val messageId = intent.getStringExtra("message_id") ?: ""
        val from = intent.getStringExtra("from") ?: ""
        if (!TextUtils.isEmpty(chatId)) {
            // The lookup here runs first on the caller's thread. removeChat runs only as the
            // recovery step inside the task, before the lookup is retried.
            ensureThen({
                openChatByChatId(this, chatId, messageId, from)
            }, Runnable {
                removeChat(chatId)
            })
        } else if (!TextUtils.isEmpty(uid)) {
            // For the uid path, the recovery step drops the user from UserManager's cache before
            // fetchFromMemory is tried again.
            ensureThen({
                openChatByUid(this, uid, messageId, from)
            }, Runnable {
                clearUserCache(uid)
            })
        } else {
            view.showError()
        }

    }

    /**
     * Returns without sending when no chat model is set. Once a model is set, its chatToken and
     * emptyText must be non-null, or the !! operators throw.
     */
    private fun sendImages(presenter: ChatPresenter, prepareImages: Array<String>) {
        if (presenter.chatIntentModel != null) {
            val chatModel = presenter.chatIntentModel
            val chatToken = chatModel?.chatToken
            val emptyText = chatModel?.emptyText
            val builder = ImMessageBuilder.create(chatToken!!, emptyText!!)
            val list = prepareImages.toList()
            // image message
            builder.type = 1001
            builder.localFilePaths = list
            builder.sendLocalFiles()
        }
    }

    /**
     * Sends message as a text in the current chat and does nothing when no model is set. msgScence
     * is forwarded as messageScene only in the branch without mention candidates; the mention
     * branch leaves it unset.
     */
    override fun onStringPair(message: String, msgScence: String) {
        val chatModel = chatIntentModel
        if (chatModel != null) {
            if (mentionedUsers.isEmpty()) {
                val builder = ImMessageBuilder.create(chatModel.chatToken, chatModel.emptyText)
                // text message
                builder.type = 1000
                builder.text = message
                builder.messageScene = msgScence
                builder.sendLocalFiles()
            } else {
                // A candidate is kept when its name occurs anywhere in the text, as a plain
                // substring. Example: with candidates named Li and Wang and the text "hi Li", only
                // Li is mentioned.
                val tempUserList = ArrayList<User>()
                mentionedUsers.forEach {
                    if (message.contains(it.name)) {
                        tempUserList.add(it)
                    }
                }
                // The HashSet drops any user added twice. This local value shadows the field of
                // the same name.
                val mentionedUsers = HashSet(tempUserList)
                // The field is emptied before sending, so the next message starts with no
                // candidates whatever this send does.
                this.mentionedUsers.clear()
                val builder = ImMessageBuilder.create(chatModel.chatToken, chatModel.emptyText)
                builder.setUsers(mentionedUsers)
                builder.type = 1000
                builder.text = message
                builder.sendLocalFiles()
            }
        }
    }

    /**
     * A config flag counts as on only when its value is the Boolean true, so missing or other
     * values act as off. The red dot follows newPackageGift. Label priority is newPeopleExclusive,
     * then a showList entry targeting giftIcon, then newGiftProduct, then packageGiftExpired.
     * Example: only packageGiftExpired true shows the second label text.
     */
    fun refreshGiftTips() {
        val giftTipWiew = activity.findViewById<ImageView>(R.id.imgRedDot)
        CommonUtils.postGoneOrVisible(giftTipWiew, UserExtra.getInstance().config?.get("newPackageGift") != true)
        if (UserExtra.getInstance().config?.get("newPeopleExclusive") == true) {
            activity.findViewById<ImageView>(R.id.newUserGift).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
        } else {
            activity.findViewById<ImageView>(R.id.newUserGift).visibility = View.GONE
            // The first entry whose target is giftIcon shows tvBoxUpdate and returns early.
            // tvNewGiftOrExpiredTip is left as it was.
            UserExtra.getInstance().showList.forEach {
                if (it.target == "giftIcon") {
                    val updateGiftHelpTxt = activity.findViewById<TextView>(R.id.tvBoxUpdate)
                    CommonUtils.showView(updateGiftHelpTxt)
                    return
                }
            }
            // The expiry check runs only when newGiftProduct is not true, so the new-product label
            // wins when both flags are set.
            if (UserExtra.getInstance().config?.get("newGiftProduct") == true) {
                activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).text = "礼物上新"
            } else {
                activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
                if (UserExtra.getInstance().config?.get("packageGiftExpired") == true) {
                    activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).text = "即将过期"
                } else {
                    activity.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Enqueues a request to COMMON_WORD_LIST tagged with requestTag. The reply is typed as
     * CommonWordListEvent, and this method neither waits for it nor reads it.
     */
    fun requestCommonWords() {
        val request = JsonEventRequest(requestTag, CommonWordListEvent::class.java)
        request.getRequestData().setRequestUrl(ApiUrls.COMMON_WORD_LIST)
        request.enqueue()
    }


    /**
     * videoUri becomes the local file, and the same MediaModel is also passed as picture. Does
     * nothing without a chat model.
     */
    fun sendVideoMessage(videoModel: MediaModel) {
        val chatModel = chatIntentModel
        if (chatModel != null) {
            val builder = ImMessageBuilder.create(chatModel.chatToken, chatModel.emptyText)
            // video message
            builder.type = 1005
            builder.localFilePath = videoModel.videoUri
            builder.duration = videoModel.duration
            builder.picture = videoModel
            builder.sendLocalFiles()
        }
    }

    /**
     * Parses call params from data. When they are invalid, it only logs an analytics event and
     * opens nothing. The presenter argument supplies the activity, and model.emptyText is
     * forwarded.
     */
    fun startVoiceCall(presenter: ChatPresenter, model: ChatIntentModel, data: JsonData) {
        val voiceCallParam = CallParams.fromJson(data)
        if (voiceCallParam.isInvalid) {
            val bundleWrapper = CommonUtils.createBundleWrapper("voice_call_get_call_param_request_failure")
            CommonUtils.logBundleWrapper(bundleWrapper)
            return
        }
        Router.getInstance().openVoiceCall(presenter.activity, voiceCallParam, model.emptyText, true)
    }

    /**
     * Tries [fetchFunction]; if it fails, shows loading, runs [runnable] in a task,
     * then tries again and shows an error if it still fails.
     */
    fun ensureThen(fetchFunction: AsyncSupplier<Boolean>, runnable: Runnable) {
        // The first attempt runs synchronously on the caller's thread. A lookup that succeeds
        // straight away never shows the loading state or starts a task.
        if (fetchFunction.get()) return
        view.showLoading()
        // A successful retry inside Callback is what finally sets chatIntentModel and calls
        // onChatIntent.
        AsyncTaskRunner.execute(Callback(runnable, this, fetchFunction))

    }

    /**
     * Asks ConversationManager to fetch conversations for chatId. This is the recovery step run in
     * the task before the lookup is retried.
     */
    private fun removeChat(chatId: String) {
        ConversationManager.fetchConversations(chatId)
    }

    /**
     * Removes uid from UserManager's cache as the recovery step before openChatByUid retries
     * fetchFromMemory.
     */
    private fun clearUserCache(uid: String) {
        UserManager.getInstance().removeFromCache(uid)
    }

    /**
     * Returns false when no conversation exists for chatId, which makes ensureThen run the
     * recovery task. On success, the model is built from the conversation, and the view receives
     * it through onChatIntent.
     */
    private fun openChatByChatId(chatPresenter: ChatPresenter, chatId: String, messageId: String, from: String): Boolean {
        val conversation = ConversationManager.getConversation(chatId)
        if (conversation != null) {
            val chatModel = ChatIntentModel.fromConversation(conversation)
            chatModel.chatName = messageId
            chatModel.emptyText = from
            chatPresenter.chatIntentModel = chatModel
            chatPresenter.view.onChatIntent(chatModel)
            return true
        }
        return false
    }

    /**
     * Fails only when fetchFromMemory yields a nobody user. A missing conversation is still
     * accepted. Example: a known uid with no conversation gives a model with a fresh empty attrs
     * map and type UNKNOWN.
     */
    private fun openChatByUid(chatPresenter: ChatPresenter, uid: String, messageId: String, from: String): Boolean {
        val user = UserManager.getInstance().fetchFromMemory(uid)
        if (user.isNobody) return false
        val chatModel = ChatIntentModel()
        chatModel.chatToken = ChatToken.forUid(user.uid)
        chatModel.user = user
        chatModel.chatTitle = user.remark
        val chatToken = chatModel.chatToken
        val conversation = ConversationManager.getConversation(chatToken?.id)
        chatModel.attrs = conversation?.extData ?: JsonData.newMap()
        chatModel.conversationType = if (conversation != null) "SINGLE" else "UNKNOWN"
        chatModel.chatName = messageId
        chatModel.emptyText = from
        chatPresenter.chatIntentModel = chatModel
        chatPresenter.view.onChatIntent(chatModel)
        return true
    }

    /**
     * Shows the input-box guide at most once. It runs only while replyChatGuideKey is true and
     * resets that flag before building. The consumer handed to InputBoxGuideCallback runs
     * showAutoFillGuide, which chains the second guide.
     */
    private fun showGuideView(presenter: ChatPresenter) {
        val guideButton = presenter.activity.findViewById<View>(R.id.guideView)
        val myActivity = presenter.activity
        val isSendClicked = Consumer<Unit?> {
            showAutoFillGuide(presenter, it)
        }
        if (MmkvStore.getDefaultKv().getBoolean(AlvoRixGuideState.replyChatGuideKey, false)) {
            MmkvStore.getDefaultKv().putBoolean(AlvoRixGuideState.replyChatGuideKey, false)//以后都不触发
            val guideBuilder = GuideBuilder()
            guideBuilder.setTargetView(guideButton)
            guideBuilder.setAlpha(150)
            guideBuilder.setHighTargetCorner(20)
            guideBuilder.setHighTargetPadding(10)
            guideBuilder.config.outsideTouchable = false
            guideBuilder.setAutoDismiss(true)
            // Unlike the auto-fill guide, the highlighted view here is not clickable.
            guideBuilder.config.targetClickable = false
            guideBuilder.addItem(ReplayMessageProvider())
            guideBuilder.setListener(InputBoxGuideCallback(isSendClicked))
            val guide = guideBuilder.build()
            guide.show(myActivity)
        }
    }

    /**
     * The guide appears only while the auto-fill list is VISIBLE; otherwise the chain ends
     * silently. The unit argument is ignored, and the highlighted list stays clickable.
     */
    private fun showAutoFillGuide(presenter: ChatPresenter, unit: Unit?) {
        if (presenter.activity.findViewById<RecyclerView>(R.id.chat_auto_fill_recycler_view).visibility == View.VISIBLE) {
            val guideButton = presenter.activity.findViewById<RecyclerView>(R.id.chat_auto_fill_recycler_view)
            val myActivity = presenter.activity
            val guideBuilder = GuideBuilder()
            guideBuilder.setTargetView(guideButton)
            guideBuilder.setAlpha(150)
            guideBuilder.setHighTargetCorner(20)
            guideBuilder.setHighTargetPadding(10)
            guideBuilder.config.outsideTouchable = false
            guideBuilder.config.targetClickable = true
            guideBuilder.setAutoDismiss(true)
            guideBuilder.addItem(QuickReplayMessageProvider())
            guideBuilder.setListener(QuickMessageGuideCallback())
            val guide = guideBuilder.build()
            guide.show(myActivity)
        }
    }

    private fun hasPaths(paths: Array<String>): Boolean {
        return paths.isNotEmpty()
    }

    /**
     * Unlike the other two guides, this one uses zero alpha and no target overlay. Five seconds
     * after showing, runThirdStep is posted with the same guide on the main handler.
     */
    private fun showIntimacyGuide(presenter: ChatPresenter) {
        val guideButton = presenter.activity.findViewById<ImageView>(R.id.ivIntimacyPop)
        val myActivity = presenter.activity
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(guideButton)
        guideBuilder.setAlpha(0)
        guideBuilder.config.outsideTouchable = false
        guideBuilder.config.targetClickable = true
        guideBuilder.setAutoDismiss(true)
        guideBuilder.config.targetClickable = true
        guideBuilder.setOverlayTarget(false)
        guideBuilder.addItem(GoddessTaskLevelGuideConfig(4))
        guideBuilder.setListener(NoOpGuideListenerC())
        val guide = guideBuilder.build()
        guide.show(myActivity)
        MainHandler.handler.postDelayed({
            runThirdStep(guide)
        }, 5000L)
    }

    /**
     * Task that runs [runnable], then hides the loading state and shows an error
     * if [fetchFunction] still fails.
     */
    class Callback(private val runnable: Runnable,
                   private val presenter: ChatPresenter,
                   private val fetchFunction: AsyncSupplier<Boolean>) : SimpleTask() {
        /**
         * Always closes the loading state first, then calls fetchFunction once more. Only this
         * second failure shows the error. The aBoolean parameter is not read.
         */
        override fun onFinish(aBoolean: Boolean) {
            presenter.view.onClose()
            if (!fetchFunction.get()) {
                presenter.view.showError()
            }
        }

        /**
         * Runs the recovery step that handleIntent passed in: removeChat for a chat id, or
         * clearUserCache for a uid.
         */
        override fun doInBackground() {
            runnable.run()
        }

    }
}

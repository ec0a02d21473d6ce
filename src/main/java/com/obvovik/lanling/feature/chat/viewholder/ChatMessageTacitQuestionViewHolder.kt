/*
 * Renders a chat message that asks both chat partners the same question and lets the current user
 * pick one of its answers. The item is bound in `showData`, which stores the `TacitQuestionItem`
 * and its parsed `TacitQuestionEvent`. `showData` then switches the layout between activity mode
 * and normal mode and fills in the question, the status line and an `AnswerAdapter` list. The root
 * view is a `TacitRootLayout` whose attach and detach callbacks register and unregister this
 * holder on EventBus and reload the payload from `MessageListCache`. Both `onEvent` handlers and
 * the answer click share `boundItem` and `questionEvent`, so `showData` has to run before any of
 * them.
 */
package com.obvovik.lanling.feature.chat.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import com.obvovik.lanling.event.tacit.TacitBlackAnswerEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import app.request.EventRequestFactory
import app.user.UserManager
import app.user.UserSession
import e.i0.app.config.ApiUrls
import chat.paging.MessageListCache
import app.chat.message.item.message.ChatMessageItem
import app.chat.message.item.message.TacitQuestionItem
import app.chat.item.BaseSendChatItem
import app.chat.listener2.ChatMessageHandler
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import `in`.srain.cube.request.JsonData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.util.extension.dp

/**
 * 默契问题
 */
class ChatMessageTacitQuestionViewHolder : BaseSendChatItem() {
    /**
     * Filled by the cast in `createView`; its window attach and detach callbacks drive EventBus
     * registration and the reload in `refreshAnswers`.
     */
    lateinit var rootView: TacitRootLayout
    lateinit var questionLayout: ConstraintLayout
    lateinit var rootLayout: LinearLayout
    lateinit var tacitIcon: ImageView
    lateinit var titleText: TextView
    lateinit var questionText: TextView
    lateinit var tacitBackground: ImageView
    lateinit var stateText: TextView
    lateinit var answerList: RecyclerView
    /**
     * The views from here down to `questionCoinIcon` are shown or hidden by `showData` depending
     * on activity mode and on the current user's gender.
     */
    lateinit var freeIcon: ImageView
    lateinit var activityBottomText: TextView
    lateinit var quickAnswersIcon: ImageView
    lateinit var questionCoinText: TextView
    lateinit var questionCoinIcon: ImageView

    /**
     * Assigned in showData and refreshAnswers, and read by isActivityMode and refreshQuestionView. showData must
     * therefore run before either of those is called, including the attach callback.
     */
    lateinit var questionEvent: TacitQuestionEvent
    /** The item shown now; set by showData. */
    private var boundItem: TacitQuestionItem? = null

    /**
     * Throws a NullPointerException if called before `showData` has stored an item.
     */
    fun item(): TacitQuestionItem = boundItem!!

    override fun getLayoutId(): Int =
        R.layout.item_chat_send_goddess_tacit_question

    /**
     * Casts the inflated root to `TacitRootLayout`, so the layout file must use that class as its
     * root. Every child view is looked up once here, and the attach listener is installed before
     * the view is returned.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        rootView = super.createView(layoutInflater, parent) as TacitRootLayout
        questionLayout = rootView.findViewById(R.id.clTacitQuestion)
        rootLayout = rootView.findViewById(R.id.item_chat_ll_root)
        tacitIcon = rootView.findViewById(R.id.iv_tacit_icon)
        titleText = rootView.findViewById(R.id.tv_tacit_title)
        questionText = rootView.findViewById(R.id.tv_tacit_question)
        tacitBackground = rootView.findViewById(R.id.ivTacitBg)
        stateText = rootView.findViewById(R.id.tv_tacit_question_state)
        answerList = rootView.findViewById(R.id.rv_tacit_question_list)
        freeIcon = rootView.findViewById(R.id.ivFreeIcon)
        activityBottomText = rootView.findViewById(R.id.tvActivityBottom)
        quickAnswersIcon = rootView.findViewById(R.id.ivQuickAnswers)
        questionCoinText = rootView.findViewById(R.id.tvQuestionCoin)
        questionCoinIcon = rootView.findViewById(R.id.ivQuestionCoin)
        rootView.setListener(object : TacitRootLayout.ViewActivityListener {
                // The `isRegistered` check keeps repeated attaches from registering twice, which
                // EventBus refuses. After registering, `refreshAnswers` picks up any answers that
                // reached the cache while the view was off screen.
                override fun onAttached() {
                    if (!EventBus.getDefault().isRegistered(this@ChatMessageTacitQuestionViewHolder)) {
                        EventBus.getDefault().register(this@ChatMessageTacitQuestionViewHolder)
                    }
                    refreshAnswers()
                }

                // Unregistering here means a view that has scrolled away no longer reacts to
                // answer events for its message.
                override fun onDetached() {
                    if (EventBus.getDefault().isRegistered(this@ChatMessageTacitQuestionViewHolder)) {
                        EventBus.getDefault().unregister(this@ChatMessageTacitQuestionViewHolder)
                    }
                }
            })
        return rootView
    }

    /**
     * Reloads this message's payload from the chat's cached item list and redraws it. When the
     * token has no `chatId`, nothing happens at all, not even a redraw. When no cached item shares
     * the `messageId`, the existing `questionEvent` is redrawn unchanged.
     */
    fun refreshAnswers() {
        val chatId = (item() as TacitQuestionItem).message.token?.chatId
        if (chatId != null) {
            val chatItems = MessageListCache.instance.getItems(chatId)
            val answerItemList = ArrayList<ChatMessageItem>()
            for (it in chatItems) {
                // Matching is by `messageId` alone, so the cached copy of this same message
                // supplies the newest payload JSON.
                if ((it as ChatMessageItem).message.messageId == (item() as TacitQuestionItem).message.messageId) {
                    answerItemList.add(it)
                }
            }
            // Only the first match is used. Its JSON overwrites this item's payload and is parsed
            // again into a new `questionEvent`.
            if (answerItemList.isNotEmpty()) {
                (item() as TacitQuestionItem).payload.json = answerItemList[0].payload.json
                questionEvent = TacitQuestionEvent(null, JsonData.create((item() as TacitQuestionItem).payload.json))
            }
            refreshQuestionView()
        }
    }

    /**
     * Draws the question text, rebuilds the answer list and sets the status line from the two
     * answers held in `questionEvent`.
     */
    fun refreshQuestionView() {
        questionText.text = questionEvent.questionContent
        // `lineCount` comes from the `TextView`'s current layout. A question that wraps is
        // left-aligned and a single-line one is centred.
        if (questionText.lineCount > 1) {
            questionText.gravity = Gravity.LEFT
        } else {
            questionText.gravity = Gravity.CENTER
        }
        val answerList = questionEvent.answers
        // A new adapter is created on every refresh, so every row is bound again against the
        // current `myAnswer` and `otherAnswer`.
        answerList.let {
            this.answerList.adapter = AnswerAdapter(it)
        }
        val myAnswer = questionEvent.myAnswer
        val otherAnswer = questionEvent.otherAnswer
        if (isActivityMode()) {
            if (myAnswer.isEmpty()) {
                if (otherAnswer.isEmpty()) {
                    stateText.text = "双方做出选择后，一起查看挑战结果~"
                } else {
                    stateText.text = "对方已选择，快回答问题，一起查看挑战结果吧！"
                }
            } else {
                // In this branch `myAnswer` is non-empty, so only `otherAnswer` decides between
                // the waiting text and the key comparison.
                if (!myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                    stateText.text = "等待对方回答，一起查看挑战结果"
                } else if (!myAnswer.isEmpty() && !otherAnswer.isEmpty()) {
                    // Example: if both sides picked key `"A"`, the agreement text is shown. If one
                    // picked `"A"` and the other `"B"`, the different-opinions text is shown.
                    if (myAnswer.key == otherAnswer.key) {
                        stateText.text = "默契爆棚！你们的想法非常一致，赶快聊聊吧~"
                    } else {
                        stateText.text = "你们有不同的观点，一起聊聊原因吧"
                    }
                }
            }
        } else {
            if (myAnswer.isEmpty()) {
                if (otherAnswer.isEmpty()) {
                    stateText.text = CommonUtils.getStringRes(R.string.tacit_question_choose_both_look_result)
                } else {
                    stateText.text = CommonUtils.getStringRes(R.string.tacit_question_other_choose_answer)
                }
            } else {
                if (!myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                    stateText.text = CommonUtils.getStringRes(R.string.tacit_question_wait_other_look)
                } else if (!myAnswer.isEmpty() && !otherAnswer.isEmpty()) {
                    if (myAnswer.key == otherAnswer.key) {
                        stateText.text = CommonUtils.getStringRes(R.string.tacit_question_both_result)
                    } else {
                        stateText.text = CommonUtils.getStringRes(R.string.tacit_question_different_answer)
                    }
                }

            }
        }
    }

    /**
     * Every registered holder receives every `TacitQuestionAnswerEvent`, so only the holder whose
     * message id matches reloads. Delivery happens on the main thread because the handler touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitQuestionAnswerEvent) {
        if ((item() as TacitQuestionItem).message.messageId == event.messageId) {
            refreshAnswers()
        }
    }


    @SuppressLint("StringFormatMatches")
    override fun showData(position: Int, itemData: Any?) {
        itemData as TacitQuestionItem
        boundItem = itemData
        questionEvent = itemData.event

        //活动情况
        if (isActivityMode()) {
            CommonUtils.showView(freeIcon)
            (questionLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = 80.dp
            (rootLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = 50.dp
            CommonUtils.showView(activityBottomText)
            CommonUtils.showView(tacitBackground)
            CommonUtils.hideView(tacitIcon)
            CommonUtils.showView(quickAnswersIcon)
        } else {
            CommonUtils.hideView(freeIcon)
            (questionLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0.dp
            (rootLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = 22.dp
            CommonUtils.hideView(activityBottomText)
            CommonUtils.hideView(tacitBackground)
            CommonUtils.showView(tacitIcon)
            CommonUtils.hideView(quickAnswersIcon)
            CommonUtils.hideView(questionCoinText)
            CommonUtils.hideView(questionCoinIcon)
        }

        if (isActivityMode()) {//判断是否是活动问题
            // The free icon stays visible only when `activityQAIsFirst` is set and the current
            // user is male.
            CommonUtils.setViewGoneOrVisible(freeIcon, UserExtra.getInstance().activityQAIsFirst && UserSession.getInstance().user.isMale())
            // Male users see the coin title and coin views, with bottom text that depends on
            // `activityQAIsFirst`. Other users get a plain title and no coin views.
            if (UserSession.getInstance().user.isMale()) {
                titleText.text = "双方答案一致，可得"
                CommonUtils.showView(questionCoinText)
                CommonUtils.showView(questionCoinIcon)
                if (UserExtra.getInstance().activityQAIsFirst) {
                    activityBottomText.text = "答题赢金币，遇见和你最契合的TA~"
                } else {
                    activityBottomText.text = "回答问题将花费3金币，若双方选择一致奖励5金币！"
                }
            } else {
                titleText.text = "快来测测你们的契合程度吧！"
                CommonUtils.hideView(questionCoinText)
                CommonUtils.hideView(questionCoinIcon)
                activityBottomText.text = "回答问题，更有可能被回复哦~"
            }
        } else {
            // The title depends on whether the message's sender uid equals the current uid. Only
            // this branch calls `refreshQuestionView` directly. In activity mode, the question and
            // answers are drawn when `refreshAnswers` runs from the attach callback or from an
            // event.
            if (UserSession.getInstance().uid == itemData.user.uid) {
                titleText.text = CommonUtils.getStringRes(R.string.tacit_question_my_start)
            } else {
                titleText.text = CommonUtils.getStringRes(R.string.tacit_question_other_start)
            }
            refreshQuestionView()
        }

        // Logs a `tacit_qa_launch` event with `questionEvent.from`, but only for items whose
        // `launchFrom` is 1.
        if (itemData.launchFrom == 1) {
            val from = questionEvent.from
            EventRequestFactory.log(from, "from", "tacit_qa_launch", "from", from)
        }
    }

    /**
     * Reads the current `questionEvent` each time it is called, so after `refreshAnswers` parses a
     * new payload, the mode follows that payload. The adapter's row layout and colouring depend on
     * it too.
     */
    fun isActivityMode() = questionEvent.goddessType == "activity"

    /**
     * The answer requests sent from the adapter are built with this event class. A matching event
     * dispatches the message again through `ChatMessageHandler` and redraws from the current
     * `questionEvent`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TacitBlackAnswerEvent) {
        if (event.messageId == (item() as TacitQuestionItem).message.messageId) {
            ChatMessageHandler.instance.dispatchMessageAsync((item() as TacitQuestionItem).message)
            refreshQuestionView()
        }
    }

    /**
     * Shows one row per answer option. Each bind reads `questionEvent` and `isActivityMode` from
     * the enclosing holder at that moment.
     */
    inner class AnswerAdapter(val questionData: List<TacitQuestionEvent.AnswerData>) : RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder>() {

        /**
         * The row layout is chosen by mode. Both layouts must contain the three ids that
         * `AnswerViewHolder` looks up.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
            //活动
            return if (isActivityMode()) {
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.chat_goddess_tacit_question_item, parent, false)
                AnswerViewHolder(mView)
            } else {
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.chat_tacit_question_item, parent, false)
                AnswerViewHolder(mView)
            }
        }

        override fun getItemCount() = questionData.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: AnswerViewHolder, p: Int) {
            val answer = questionData[p]
            // These values are read at bind time. The click handler tests this `myAnswer`, so once
            // my answer is recorded, taps on any row do nothing until the rows are bound again.
            val myAnswer = questionEvent.myAnswer
            val otherAnswer = questionEvent.otherAnswer
            holder.answerText.text = answer.content
            holder.itemView.setOnClickListener {
                Tracker.onClick(it)
                if (myAnswer.isEmpty()) {
                    val chatId = (this@ChatMessageTacitQuestionViewHolder.item() as TacitQuestionItem).message.token?.chatId
                    val toUserId = (this@ChatMessageTacitQuestionViewHolder.item() as TacitQuestionItem).message.token?.toUserId
                    // The request is sent only when the message token carries both `toUserId` and
                    // `chatId`. Otherwise the tap is ignored.
                    if (toUserId != null && chatId != null) {
                        val messageId = (this@ChatMessageTacitQuestionViewHolder.item() as TacitQuestionItem).message.messageId
                        val questionId = questionEvent.id
                        val answerKey = answer.key
                        //活动逻辑
                        if (isActivityMode()) {
                            JsonEventRequest(Any(),
                                    TacitBlackAnswerEvent::class.java).apply {
                                    requestData.requestUrl = ApiUrls.TACIT_ACTIVITY_ANSWER
                                    requestData.addQueryData("toUserId", toUserId)
                                    requestData.addQueryData("messageId", messageId)
                                    requestData.addQueryData("questionId", questionId)
                                    requestData.addQueryData("answerKey", answerKey)
                                    requestData.addQueryData("chatId", chatId)
                                }
                                .enqueue()
                        } else {
                            JsonEventRequest(Any(),
                                    TacitBlackAnswerEvent::class.java).apply {
                                    requestData.requestUrl = ApiUrls.TACIT_ANSWER
                                    requestData.addQueryData("toUserId", toUserId)
                                    requestData.addQueryData("messageId", messageId)
                                    requestData.addQueryData("questionId", questionId)
                                    requestData.addQueryData("answerKey", answerKey)
                                    requestData.addQueryData("chatId", chatId)
                                }
                                .enqueue()
                        }

                        // Right after enqueueing, without waiting for a reply, the user id, avatar
                        // and chosen key are set on `myAnswer`. `questionEvent` is then serialized
                        // into the item's payload so that the stored message reflects the choice.
                        myAnswer.userId = UserSession.getInstance().uid
                        myAnswer.avatar = UserSession.getInstance().user.avatar
                        myAnswer.key = answer.key
                        this@ChatMessageTacitQuestionViewHolder.item().payload.json = JSON.toJSONString(questionEvent)
                    }

                }
            }
            // When only the other side has answered, this whole block is skipped. The other side's
            // choice is not revealed, and the row's icons, level and text colour are left as they
            // were.
            if (!myAnswer.isEmpty() || otherAnswer.isEmpty()) {
                if (!myAnswer.isEmpty()) {
                    // My avatar goes on the right and the other side's avatar on the left, each
                    // shown only on the row whose key that side picked. Other rows get
                    // `INVISIBLE`, which keeps the row width steady.
                    if (!TextUtils.isEmpty(myAnswer.avatar) && myAnswer.key == answer.key) {
                        Glide.with(holder.rightIcon.context).load(myAnswer.avatar).into(holder.rightIcon)
                        holder.rightIcon.visibility = View.VISIBLE
                    } else {
                        holder.rightIcon.visibility = View.INVISIBLE
                    }
                }
                if (!otherAnswer.isEmpty()) {
                    if (!TextUtils.isEmpty(otherAnswer.avatar) && otherAnswer.key == answer.key) {
                        Glide.with(holder.leftIcon.context).load(otherAnswer.avatar).into(holder.leftIcon)
                        holder.leftIcon.visibility = View.VISIBLE
                    } else {
                        holder.leftIcon.visibility = View.INVISIBLE
                    }
                }
                //活动逻辑
                if (isActivityMode()) {
                    // Bold is reset first so a recycled row cannot keep bold text from an earlier
                    // bind. Background levels here are 0 for plain rows, 1 or 2 by the chooser's
                    // gender, and 3 for the row both sides picked. Example: if a male user and the
                    // other side both chose `"B"`, row B gets level 3 with bold white text, and
                    // every other row gets level 0 with grey text.
                    setTextBold(holder.answerText, false)
                    if (myAnswer.isEmpty() && otherAnswer.isEmpty()) {//都没选
                        holder.itemView.background.level = 0
                        holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_333333))
                    } else if (!myAnswer.isEmpty() && otherAnswer.isEmpty()) {//我选对方没选
                        if (myAnswer.key == answer.key) {
                            setTextBold(holder.answerText, true)
                            if (UserSession.getInstance().user.isMale()) {
                                holder.itemView.background.level = 1
                            } else {
                                holder.itemView.background.level = 2
                            }
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_ffffff))
                        } else {
                            holder.itemView.background.level = 0
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_999999))
                        }
                    } else {
                        if ((myAnswer.key == otherAnswer.key) && (myAnswer.key == answer.key)) {//相同回答
                            holder.itemView.background.level = 3
                            setTextBold(holder.answerText, true)
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_ffffff))
                        } else if (myAnswer.key == answer.key) {//我选择了
                            if (UserSession.getInstance().user.isMale()) {
                                holder.itemView.background.level = 1
                            } else {
                                holder.itemView.background.level = 2
                            }
                            setTextBold(holder.answerText, true)
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_ffffff))
                        } else if (otherAnswer.key == answer.key) {
                            // The other side's gender is looked up through `UserManager` from the
                            // user id stored in their answer.
                            if (UserManager.userSessionOf(otherAnswer.userId).isMale()) {//对方选了
                                holder.itemView.background.level = 1
                            } else {
                                holder.itemView.background.level = 2
                            }
                            setTextBold(holder.answerText, true)
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_ffffff))
                        } else {//没有选的
                            holder.itemView.background.level = 0
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_999999))
                        }
                    }
                } else {
                    // Normal mode uses no bold and different levels: level 2 with white text for
                    // the shared choice, level 0 for my own choice, and level 1 with light grey
                    // text for all other rows, including the other side's differing choice.
                    if (myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                        holder.itemView.background.level = 0
                        holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_333333))
                    } else if (!myAnswer.isEmpty() && otherAnswer.isEmpty()) {
                        if (myAnswer.key == answer.key) {
                            holder.itemView.background.level = 0
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_333333))
                        } else {
                            holder.itemView.background.level = 1
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_cccccc))
                        }
                    } else {
                        if (myAnswer.key == otherAnswer.key && myAnswer.key == answer.key) {
                            holder.itemView.background.level = 2
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_ffffff))
                        } else if (myAnswer.key == answer.key) {
                            holder.itemView.background.level = 0
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_333333))
                        } else if (otherAnswer.key == answer.key) {
                            holder.itemView.background.level = 1
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_cccccc))
                        } else {
                            holder.itemView.background.level = 1
                            holder.answerText.setTextColor(CommonUtils.getColorRes(R.color.color_cccccc))
                        }
                    }
                }
            }

        }

        //是否加粗
        fun setTextBold(view: TextView, isBold: Boolean) {
            view.paint.isFakeBoldText = isBold
        }

        /**
         * Looks up the two avatar slots and the answer text once per row view.
         */
        inner class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val leftIcon: ImageView = itemView.findViewById(R.id.iv_left_answer_icon)
            val rightIcon: ImageView = itemView.findViewById(R.id.iv_right_answer_icon)
            val answerText: TextView = itemView.findViewById(R.id.tv_answer_conent)
        }
    }

    /**
     * A `LinearLayout` that forwards window attach and detach to one listener. `setListener`
     * replaces any earlier listener. The two-argument constructor allows it to be inflated from
     * XML as the item's root.
     */
    class TacitRootLayout : LinearLayout {
        var onViewActivityListener: ViewActivityListener? = null

        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        /**
         * The superclass runs first so the view is fully attached before the listener registers
         * and redraws.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            onViewActivityListener?.onAttached()
        }

        /**
         * Called when the view leaves the window. The listener uses it to unregister the holder.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            onViewActivityListener?.onDetached()
        }

        fun setListener(onViewActivityListener: ViewActivityListener) {
            this.onViewActivityListener = onViewActivityListener
        }

        interface ViewActivityListener {
            fun onAttached()
            fun onDetached()
        }
    }
}

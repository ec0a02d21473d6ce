/*
 * Shows chat phrase suggestions for a search keyword, and swaps to a list of category labels while
 * the search field has focus. On creation it fills the field from the "opposite_message" extra and
 * sends a phrase search with that keyword. It also sends a one-time category request; both
 * requests share requestTag, and a ChatWordsEventHandler is bound to the event bus for this
 * activity. Every search() first returns the screen to result mode. updateEmptyLayout then decides
 * whether the empty placeholder covers the result list.
 */
package com.obvovik.lanling.feature.chat.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.ChatWordsCategoryEvent
import com.obvovik.lanling.event.chat.ChatWordsSearchEvent
import kotlinx.android.synthetic.main.activity_chat_words.*
import app.track.ClickTracker as ViewTracker
import app.base.dialog.ToolbarActivity
import app.chat.event.ChatWordsEventHandler
import app.chat.item.LabelListHolder as ChatLabelViewHolder
import app.chat.item.ChatWordsViewHolder
import app.chat.message.item.list.CategoryGroup
import app.chat.message.item.list.ChatGroup
import e.i0.app.config.ApiUrls
import app.storage.MmkvStore.MmkvFactory
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import executor.MainHandler as Threads
import app.list.MultiTypeAdapter
import cn.dreamtobe.kpswitch.util.KeyboardUtil as KeyboardUtils
import app.util.CommonUtils.hideView
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.showView
import app.util.CommonUtils.getStringExtraOrEmpty

class ChatWordsActivity : ToolbarActivity() {
    /**
     * One tag shared by the category request and every search request made from this screen.
     */
    val requestTag = Object()
    val chatWordsAdapter = MultiTypeAdapter<ChatGroup>()
    val labelAdapter = MultiTypeAdapter<CategoryGroup>()
    /**
     * Starts as "Chat_room" and becomes "search" once the user submits a keyword from the
     * keyboard.
     */
    var chatSource = "Chat_room"
    var talkType: String = ""
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_chat_words)
        initToolbar()

        // A missing intent or extra yields "", which selects "Talk_random"; any non-empty text
        // selects "Talk_search".
        var searchKey = intent?.getStringExtraOrEmpty("opposite_message") ?: ""
        title = "恋爱话术"

        etSearch.setText(searchKey)
        chatSource = "Chat_room"
        talkType = if (TextUtils.isEmpty(searchKey)) {
            "Talk_random"
        } else {
            "Talk_search"
        }

        // Runs before the adapters are attached, so updateEmptyLayout sees an empty adapter with
        // the list visible and shows the placeholder until results are added.
        search(keyword = searchKey)

        chatWordsList.adapter = chatWordsAdapter
        chatWordsList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        chatWordsAdapter.register(0, null, ChatWordsViewHolder::class.java, 20)

        labelLst.adapter = labelAdapter
        labelLst.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        labelAdapter.register(0, null, ChatLabelViewHolder::class.java, 20)

        // The hint appears only on the first launch. The flag is stored as false right away, and
        // the visible hint is hidden 5000 ms later.
        if (MmkvFactory.getDefaultKv().getBoolean("show_chat_words_hint", true)) {
            tvChatWordsHint.showView()
            MmkvFactory.getDefaultKv().putBoolean("show_chat_words_hint", false)
            Threads.mainHandler.postDelayed({
                hideHint()
            }, 5000L)
        }

        empty_layout.setBackgroundColor(getColorRes(R.color.colorTransparent))
        empty_image.setImageResource(R.drawable.ic_chat_words_empty)
        empty_tip.text = "暂无话术推荐，搜索别的关键词试试吧～"

        // Gaining focus enters search mode, but losing focus does not leave it; only the cancel
        // button or a search does.
        etSearch.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            ViewTracker.trackFocusChange(v)
            if (hasFocus) {
                setSearchMode(isSearchMode = true)
            }
        }

        tvCancel.setOnClickListener { v ->
            ViewTracker.trackClick(v)
            setSearchMode(isSearchMode = false)
            KeyboardUtils.hideKeyboard(etSearch)
        }

        // Returning false leaves the IME action to the default handling after the search is sent.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                var keyword = etSearch.text.toString()
                logBundleWrapper(createBundleWrapper("Talk_search_click"))
                chatSource = "search"
                // The categoryId is left at -1, so a typed search is by keyword only.
                search(keyword = keyword)
            }
            false
        }

        AppEventBus.bindContainerAndHandler(this, ChatWordsEventHandler(this))

        // Categories are requested once, at creation, and never refreshed from this screen.
        var requestEvent = JsonEventRequest(requestTag, ChatWordsCategoryEvent::class.java)
        requestEvent.requestData.setRequestUrl(ApiUrls.GET_WORDS_LABEL)
        requestEvent.enqueue()
    }

    private fun hideHint() {
        tvChatWordsHint.hideView()
    }

    // Search mode shows the category labels instead of the result list.
    private fun setSearchMode(isSearchMode: Boolean) {
        if (isSearchMode) {
            tvCancel.showView()
            chatWordsList.hideView()
            labelLst.showView()
        } else {
            tvCancel.hideView()
            // Clearing focus lets the next tap on the field fire the focus listener again and
            // re-enter search mode.
            etSearch.clearFocus()
            chatWordsList.showView()
            labelLst.hideView()
        }

        updateEmptyLayout()
    }

    fun updateEmptyLayout() {
        // The placeholder shows only in result mode, so an empty result set is not shown while the
        // labels are up.
        if (chatWordsList.visibility == View.VISIBLE && chatWordsAdapter.items.isEmpty()) {
            empty_layout.showView()
        } else {
            empty_layout.hideView()
        }
    }

    /**
     * Both filters are always sent. For example, search(keyword = "hi") sends categoryId=-1 and
     * keyword=hi, while search(categoryId = 3) sends categoryId=3 and keyword="".
     */
    fun search(categoryId: Int = -1, keyword: String = "") {
        setSearchMode(isSearchMode = false)

        val requestEvent = JsonEventRequest(requestTag, ChatWordsSearchEvent::class.java)
        val requestData = requestEvent.requestData
        requestData.setRequestUrl(ApiUrls.SEARCH_WORDS)
        requestData.addQueryData("categoryId", categoryId)
        requestData.addQueryData("keyword", keyword)
        requestEvent.enqueue()

        KeyboardUtils.hideKeyboard(etSearch)
    }
}

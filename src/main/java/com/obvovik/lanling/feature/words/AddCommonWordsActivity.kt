/*
 * A screen for writing one common phrase, either as a new entry or as an edit of an existing one.
 * A serializable "commonWord" extra switches it into edit mode with the text pre-filled; without
 * it, the screen adds a new entry. The save menu item rejects empty text and then posts an add or
 * update request. Responses are typed as add or update events, and a CommonWordEventHandler is
 * bound to the activity through AppEventBus. A count label reads "n/30", and pressing back with
 * text present asks for confirmation.
 */
package com.obvovik.lanling.feature.words

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.emoji.widget.EmojiEditText

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.event.words.CommonWordAddEvent
import com.obvovik.lanling.event.words.CommonWordUpdateEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.words.events.CommonWordEventHandler
import app.words.events.WordCountWatcher

class AddCommonWordsActivity : ToolbarActivity() {

    /**
     * This plain object's identity tags every request this activity sends.
     */
    private val requestTag = Any()
    /**
     * This flag is set once in onCreate and is true exactly when commonWord was supplied.
     */
    private var isEditing = false
    private var commonWord: CommonWord? = null

    /**
     * The lazy lookup is safe here because the field is first read after setContentView in
     * onCreate.
     */
    private val edittext: EmojiEditText by lazy { findViewById(R.id.edit_text) }


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_add_common_words)
        initToolbar()
        if (intent.hasExtra("commonWord")) {
            // The cast yields null for a null extra and throws if the extra has a different type.
            commonWord = intent.getSerializableExtra("commonWord") as CommonWord?
        }
        isEditing = commonWord != null
        setTitle(if (isEditing) "编辑常用语" else "添加常用语")
        edittext.addTextChangedListener(WordCountWatcher(this))
        AppEventBus.bindContainerAndHandler(this, CommonWordEventHandler(this))
        // In edit mode the label is set from the saved content. For example, 12 characters shows
        // "12/30".
        commonWord?.let {
            edittext.setText(it.content)
            renderLengthDesc(it.content.length)
        }

    }

    /** The word-count watcher's static form of [renderLengthDesc]. */
    companion object {
        fun updateLengthDesc(activity: AddCommonWordsActivity, length: Int) = activity.renderLengthDesc(length)
    }

    fun renderLengthDesc(length: Int) {
        // The label only displays the count; nothing here limits input to 30 characters.
        findViewById<TextView>(R.id.length_desc).text = "$length/30"
    }

    override fun onBackPressed() {
        // Any non-empty text triggers the dialog, even unchanged text in edit mode.
        if (!TextUtils.isEmpty(edittext.text)) {
            LanLingNormalDialog.showByText(
                supportFragmentManager,
                "",
                "编辑内容未保存，确定要返回吗？？",
                "返回",
                "继续编辑",
                object : LanLingNormalDialog.DialogListenerAdapter() {
                    // Only this callback is overridden; it leaves the screen without saving.
                    override fun onSecondaryClick() {
                        finish()
                    }
                }
            )
        } else {
            // Empty text skips confirmation and uses the default back behaviour.
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_user_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Saving is handled only for R.id.save; other items fall through to the superclass.
        if (item.itemId == R.id.save) {
            val content = edittext.text.toString()
            // Only emptiness is checked here; the activity stays open after a request is sent.
            if (TextUtils.isEmpty(content)) {
                ToastHelper.getInstance()
                    .showToast("内容不能为空且最多30个字符～", true)
                return true
            }
            if (isEditing) {
                // In edit mode commonWord is non-null, so the existing id is always sent with the
                // new content.
                commonWord?.let { update(it.id, content) }
            } else {
                add(content)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun add(content: String) {
        // Only the content is posted; the response is typed as CommonWordAddEvent.
        JsonEventRequest(requestTag, CommonWordAddEvent::class.java).apply {
            requestData.apply {
                setRequestUrl(ApiUrls.COMMON_WORD_ADD)
                addPostData("content", content)
            }
            enqueue()
        }
    }

    /**
     * Both id and content are posted; the response is typed as CommonWordUpdateEvent.
     */
    private fun update(id: String, content: String) {
        // 编辑
        val request = JsonEventRequest(requestTag, CommonWordUpdateEvent::class.java)
        request.requestData.apply {
            setRequestUrl(ApiUrls.COMMON_WORD_UPDATE)
            addPostData("id", id)
            addPostData("content", content)
        }
        request.enqueue()
    }


}

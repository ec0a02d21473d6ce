/*
 * Link-detecting text view that also renders emoji through EmojiTextViewHelper. The helper is
 * created on first use, hooks the transformation method once after construction, and wraps any
 * filters and all-caps setting passed to the view. Link taps reach the listener only while the
 * view is attached to a window, and they act only when enableClickForLink is set.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet

import com.qmuiteam.qmui.widget.textview.QMUILinkTextView

import e.i0.app.init.ActivityHolder
import app.router.LinkRouter.Navigator

import androidx.emoji.widget.EmojiTextViewHelper
import app.moment.photo.CollectionUtils.isIntentAvailable

class LinkEmojiTextView : QMUILinkTextView {

    constructor(context: Context) : super(context) {
        initEmojiHelper()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initEmojiHelper()
    }

    /**
     * False by default, so web, mail and phone links are ignored until a caller sets it.
     */
    var enableClickForLink = false

    private var emojiTextViewHelper: EmojiTextViewHelper? = null

    /**
     * Creates the EmojiTextViewHelper instance on first access and reuses it afterwards.
     */
    private val emojiHelper: EmojiTextViewHelper?
        get() {
            if (emojiTextViewHelper == null) {
                emojiTextViewHelper = EmojiTextViewHelper(this)
            }
            return emojiTextViewHelper
        }

    private var emojiInitialized = false

    /**
     * The flag guards the call, so repeated calls update the transformation method only once.
     */
    fun initEmojiHelper() {
        if (!emojiInitialized) {
            emojiInitialized = true
            emojiHelper?.updateTransformationMethod()
        }
    }

    /**
     * Empty links are ignored. Mail and phone links build a SENDTO or DIAL intent and start it
     * from the top activity only when isIntentAvailable accepts it, so nothing happens without a
     * handler or without a top activity.
     */
    private val linkClickListener = object: QMUILinkTextView.OnLinkClickListener {
        override fun onWebUrlLinkClick(url: String) {
            if (enableClickForLink && !TextUtils.isEmpty(url)) {
                Navigator.openUrl(context, url)
            }
        }

        override fun onMailLinkClick(mailAddress: String) {
            if (enableClickForLink && !TextUtils.isEmpty(mailAddress)) {
                val uri = Uri.parse("mailto:" + mailAddress)
                val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (isIntentAvailable(context, intent)) {
                    ActivityHolder.getInstance().activity?.startActivity(intent)
                }
            }
        }

        override fun onTelLinkClick(phoneNumber: String) {
            if (enableClickForLink && !TextUtils.isEmpty(phoneNumber)) {
                val uri = Uri.parse("tel:" + phoneNumber)
                val intent = Intent(Intent.ACTION_DIAL, uri).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (isIntentAvailable(context, intent)) {
                    ActivityHolder.getInstance().activity?.startActivity(intent)
                }
            }
        }

    }

    /**
     * The listener is set before the base attach and cleared on detach, so taps only act while the
     * view is attached.
     */
    override fun onAttachedToWindow() {
        setOnLinkClickListener(linkClickListener)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        setOnLinkClickListener(null)
        super.onDetachedFromWindow()
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        emojiHelper?.setAllCaps(allCaps)
    }

    /**
     * The helper wraps the given filters with its own; if the helper is null, the filters pass
     * through unchanged.
     */
    override fun setFilters(filters: Array<out InputFilter>) {
        super.setFilters(emojiHelper?.getFilters(filters) ?: filters)
    }
}

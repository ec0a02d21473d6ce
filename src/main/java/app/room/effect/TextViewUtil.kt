/*
 * Turns HTML strings into TextView content whose links run app-defined actions. The span-rewriting
 * methods URL-decode the input and parse it as HTML. They then swap every URLSpan for a handler
 * chosen by the link's URI scheme (toast, app, msg, request, eventbus or a fallback), passing the
 * caller's type to each handler. In these methods a parse failure leaves empty text instead of
 * throwing. The methods meant for clickable links finish with enableLinkMovement; the rest only
 * set colour, visibility or styled text without link handling.
 */
package app.room.effect

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import app.dialog.list.span.TextViewImageGetter
import app.util.CommonUtils
import com.obvovik.lanling.view.span.URLSpanApp
import com.obvovik.lanling.view.span.URLSpanDefault
import com.obvovik.lanling.view.span.URLSpanEventBus
import com.obvovik.lanling.view.span.URLSpanMsg
import com.obvovik.lanling.view.span.URLSpanRequest
import com.obvovik.lanling.view.span.URLSpanSystemBrowser
import com.obvovik.lanling.view.span.URLSpanToast

object TextViewUtil {

    /** Sets the text in the given color resource. */
    fun setTextCompat(tv: TextView, text: CharSequence?, colorRes: Int) {
        tv.setTextColor(CommonUtils.getColorRes(colorRes))
        tv.text = text
    }
    /**
     * Resolves an img tag's source as a drawable resource name, first in the app package and then
     * among Android's system drawables, and returns null when neither has it. Bounds are set to
     * the intrinsic size because Html sizes an image by its drawable's bounds.
     */
    class DrawableImageGetter : Html.ImageGetter {
        override fun getDrawable(source: String): Drawable? {
            // getIdentifier returns 0 for an unknown name; that value drives both the system
            // fallback and the null result below.
            var id = CommonUtils.getAppContext().resources.getIdentifier(source, "drawable", CommonUtils.getAppContext().packageName)
            if (id == 0) {
                // 在系统资源中查找
                id = CommonUtils.getAppContext().resources.getIdentifier(source, "drawable", "android")
            }
            if (id != 0) {
                val drawable = CommonUtils.getAppContext().resources.getDrawable(id)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                return drawable
            }
            return null
        }
    }


    /**
     * 以下内容使用url的方式传递协议，使用uri scheme解决跳转
     * 将html转换成SpannableStringBuilder，并为其中的<a>标签添加点击事件
     */
    fun setHtmlWithSpans(tv: TextView, spanText: String?) = setHtmlWithSpans(tv, spanText, 0)

    /**
     * Images are fetched by a TextViewImageGetter bound to this view. Links whose scheme matches
     * none of the cases, including https or no scheme at all, fall back to URLSpanDefault.
     * Example: an href of toast:hello becomes a URLSpanToast over the same characters.
     */
    fun setHtmlWithSpans(tv: TextView, spanText: String?, type: Int) {
        // Starts empty so that an exception from decoding or parsing leaves the view blank instead
        // of propagating.
        var ssb = SpannableStringBuilder.valueOf("")
        try {
            ssb = SpannableStringBuilder.valueOf(CommonUtils.fromHtml((spanText?.let { CommonUtils.urlDecode(it) }), TextViewImageGetter(tv), null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The spans are collected into an array first, so the removals and additions inside the
        // loop do not change what is iterated.
        val spans = ssb.getSpans(0, ssb.length, URLSpan::class.java)

        for (span in spans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            // Removing the original before adding its replacement leaves one handler on the range.
            // The saved start and end place the new span on exactly the same characters.
            ssb.removeSpan(span)
            // A URL without a scheme, such as a bare path like room/123, parses to a null scheme
            // and lands in the else branch.
            when (Uri.parse(span.url).scheme) {
                "toast" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 199")
                    ssb.setSpan(URLSpanToast(span.url, type), start, end, 0)
                }
                "app" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 195")
                    ssb.setSpan(URLSpanApp(span.url, type), start, end, 0)
                }
                "msg" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 203")
                    ssb.setSpan(URLSpanMsg(span.url, type), start, end, 0)
                }
                "request" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 206")
                    ssb.setSpan(URLSpanRequest(span.url, type), start, end, 0)
                }
                "eventbus" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 211")
                    ssb.setSpan(URLSpanEventBus(span.url, type),start, end, 0)
                }
                else -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 215")
                    ssb.setSpan(URLSpanDefault(span.url, type), start, end, 0)
                }
            }
        }

        tv.text = ssb
        // LinkMovementMethod is what delivers taps on the text to ClickableSpans such as URLSpan.
        enableLinkMovement(tv)
    }

    /**
     * Follows the same steps as setHtmlWithSpans with two differences. Images come from
     * DrawableImageGetter through fromHtml, and links with an unmatched scheme get
     * URLSpanSystemBrowser instead of URLSpanDefault.
     */
    fun setHtmlWithSpansSafe(tv: TextView, spanText: String?, type: Int) {
        var ssb = SpannableStringBuilder.valueOf("")
        try {
            ssb = SpannableStringBuilder.valueOf(fromHtml((spanText?.let { CommonUtils.urlDecode(it) })))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val spans = ssb.getSpans(0, ssb.length, URLSpan::class.java)

        for (span in spans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            ssb.removeSpan(span)
            when (Uri.parse(span.url).scheme) {
                "toast" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 103")
                    ssb.setSpan(URLSpanToast(span.url, type), start, end, 0)
                }
                "app" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 99")
                    ssb.setSpan(URLSpanApp(span.url, type), start, end, 0)
                }
                "msg" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 107")
                    ssb.setSpan(URLSpanMsg(span.url, type), start, end, 0)
                }
                "request" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 111")
                    ssb.setSpan(URLSpanRequest(span.url, type), start, end, 0)
                }
                "eventbus" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 115")
                    ssb.setSpan(URLSpanEventBus(span.url, type), start, end, 0)
                }
                else -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 120")
                    ssb.setSpan(URLSpanSystemBrowser(span.url, type),  start,  end, 0)
                }
            }
        }

        tv.text = ssb
        enableLinkMovement(tv)
    }

    /** Shows the html as plain styled text; its links are not clickable. */
    fun setHtmlTextOnlyText(tv: TextView, htmlText: String?, type: Int) {
        tv.text = htmlToSpannable(htmlText, type)
    }

    /**
     * Builds the text with htmlToSpannable, so it shares that method's early stop on bad span
     * bounds, then makes the links clickable.
     */
    fun setHtmlText(tv: TextView, htmlText: String?, type: Int) {
        tv.text = htmlToSpannable(htmlText, type)
        enableLinkMovement(tv)
    }

    /**
     * Hides the view when the text is null or empty or show is false; otherwise it shows the view
     * and renders the text through fromHtml. Links stay as plain URLSpans and no movement method
     * is set. A Spanned input loses its existing spans because only its toString is parsed.
     */
    fun setHtmlOrHide(view: TextView?, htmlText: CharSequence?, show: Boolean = true) {
        if (TextUtils.isEmpty(htmlText) or !show) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            view?.text = fromHtml(htmlText.toString())
        }
    }

    /**
     * On API 24 and up, img tags resolve through DrawableImageGetter in legacy mode. Older
     * versions use the single-argument form, which takes no image getter, so those images are not
     * loaded from drawables.
     */
    fun fromHtml(html: String?): Spanned {
        val res: Spanned

        res = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, DrawableImageGetter(), null)
        } else {
            Html.fromHtml(html)
        }
        return res
    }

    /**
     * 将html转换成SpannableStringBuilder，并为其中的<a>标签添加点击事件
     *
     */
    fun htmlToSpannable(spanText: String?): SpannableStringBuilder = htmlToSpannable(spanText, 0)

    /**
     * Returns the converted builder without touching any view. If a link span reports a negative
     * start or end, it logs the input and returns at once. Spans already handled keep their
     * replacements, and the rest stay plain URLSpans.
     */
    fun htmlToSpannable(spanText: String?, type: Int): SpannableStringBuilder {
        var ssb = SpannableStringBuilder.valueOf("")
        try {
            ssb = SpannableStringBuilder.valueOf(fromHtml((spanText?.let { CommonUtils.urlDecode(it) })))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val spanTextLength = ssb.length

        val spans = ssb.getSpans(0, spanTextLength, URLSpan::class.java)

        for (span in spans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            if (start < 0 || end < 0) {
                Log.w("TextViewUtil", "getHtmlSpan wrong: getSpanStart = $start and getSpanEnd = $end and text = $spanText")
                return ssb
            }
            ssb.removeSpan(span)
            when (Uri.parse(span.url).scheme) {
                "toast" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 145")
                    ssb.setSpan(URLSpanToast(span.url, type), start, end, 0)
                }
                "app" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 142")
                    ssb.setSpan(URLSpanApp(span.url, type), start, end, 0)
                }
                "msg" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 150")
                    ssb.setSpan(URLSpanMsg(span.url, type), start, end, 0)
                }
                "request" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 154")
                    ssb.setSpan(URLSpanRequest(span.url, type), start, end, 0)
                }
                "eventbus" -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 158")
                    ssb.setSpan(URLSpanEventBus(span.url, type), start, end, 0)
                }
                else -> {
                    Log.w("BuglyLogUtil", "class: TextViewUtil  ,key: setSpan  ,line: 162")
                    ssb.setSpan(URLSpanDefault(span.url, type), start, end, 0)
                }
            }
        }

        return ssb
    }

    /**
     * Each method meant for clickable links ends here; the single shared LinkMovementMethod
     * instance dispatches each tap to the clickable span under the touch point.
     */
    fun enableLinkMovement(view: TextView) {
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

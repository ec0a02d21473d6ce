/*
 * Shows a full-screen dialog that hosts a BridgeWebView. newInstance packs url and type into the
 * arguments, and onCreate reads them back. Once the view exists, type picks the title, and a
 * non-null url enables the web settings, replaces the session cookies for each cookie domain and
 * loads the page with the global headers, adding the user's uid when the URL lacks one. The back
 * icon and the dimmed outside area both dismiss the dialog.
 */
package com.obvovik.lanling.feature.family.belvovex.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import app.user.UserSession
import app.network.request.GlobalParams
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import app.track.ClickTracker
import com.smallbuer.jsbridge.core.BridgeWebView
import com.obvovik.base.AppConfig
import com.obvovik.lanling.R
import java.util.HashMap
import app.util.ext.createLazy

class BelvoVexWebDialog : PriorityDialogFragment() {

    private val mWeb: BridgeWebView? by createLazy { view?.findViewById(R.id.web) }
    private val mTitle: TextView? by createLazy { view?.findViewById(R.id.web_title) }
    private val mBack: ImageView? by createLazy { view?.findViewById(R.id.back) }
    private var url: String? = null
    /**
     * Replaced from the arguments in onCreate. getInt gives 0 for a missing key, so this is null
     * only when there are no arguments at all.
     */
    private var type: Int? = 0

    /**
     * Rebuilt on every access from the GlobalParams header map: null values are dropped and the
     * rest are stringified, so {"a": 5, "b": null} becomes {"a": "5"}.
     */
    private val headers: Map<String, String>
        get() {
            val headers = HashMap<String, String>()
            val globalHeaderMap = GlobalParams.getInstance().objectValueHeader
            for ((key, value) in globalHeaderMap) {
                if (value != null) {
                    headers[key] = value.toString()
                }
            }
            return headers
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_luck_you_web, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        url = arguments?.getString("url")
        type = arguments?.getInt("type")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            CommonUtils.setOnClickListener(this) {
                dismiss()
            }
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Copying the mutable property into a local val lets it be smart-cast.
        val type = type
        if (type != null) {
            // Types 1 to 4 show fixed Chinese titles for the luck ranking, prize records,
            // lucky-bag prize pool and lucky-bag rules, and any other value shows a generic
            // lucky-bag title. A null type keeps the layout's title.
            when (type) {
                1 -> {
                    mTitle!!.text = "手气榜单"
                }
                2 -> {
                    mTitle!!.text = "中奖记录"
                }
                3 -> {
                    mTitle!!.text = "福袋奖池"
                }
                4 -> {
                    mTitle!!.text = "福袋规则"
                }
                else -> {
                    mTitle!!.text = "福袋"
                }
            }
        }
        val url = url
        // With a null url nothing is configured or loaded, and only the back listener is set.
        if (url != null) {
            val settings = mWeb!!.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            settings.builtInZoomControls = true
            settings.displayZoomControls = false


            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            settings.setAppCacheEnabled(true)
            // The cache and database paths come from private app directories and are null when the
            // fragment has no activity.
            settings.setAppCachePath(activity?.getDir("cache", 0)?.path)
            settings.allowFileAccess = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.setDatabaseEnabled(true)
            val databasePath = activity?.getDir("database", 0)?.path
            //开启地理定位
            settings.setGeolocationEnabled(true)
            //设置定位数据库路径
            settings.setGeolocationDatabasePath(databasePath)

            // Cookie setup is wrapped so that any exception is only printed and the page still
            // loads.
            try {
                val manager = CookieManager.getInstance()
                manager.setAcceptCookie(true)
                // All existing cookies are cleared before the session cookies are written.
                manager.removeAllCookie()
                val tokenInfo = UserSession.getCurrentUserHolder().tokenInfo
                if (tokenInfo != null && tokenInfo.accessToken != null) {
                    // cookieDomains is iterated by key, and each key's value is a domain. Every
                    // domain gets two cookies, "name=value;" from the token and "App-Key=...;", so
                    // two entries produce four setCookie calls.
                    val it = tokenInfo.cookieDomains.keys()
                    while (it.hasNext()) {
                        val key = it.next()
                        val cookieData = tokenInfo.cookieName + "=" + tokenInfo.cookieValue + ";"
                        manager.setCookie(tokenInfo.cookieDomains.optString(key), cookieData)
                        val appKey = "App-Key=" + AppConfig.appKey() + ";"
                        manager.setCookie(tokenInfo.cookieDomains.optString(key), appKey)
                    }
                }
                manager.setAcceptThirdPartyCookies(mWeb!!, true)
                // Flushing persists the written cookies before loadUrl runs.
                manager.flush()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            val uri = Uri.parse(url)
            // A URL whose uid parameter is missing or empty gets uid set to the current userId,
            // while a URL with a nonempty uid loads unchanged.
            if (TextUtils.isEmpty(uri.getQueryParameter("uid"))) {
                val builder = Uri.parse(url).buildUpon()
                builder.appendQueryParameter("uid", UserSession.getCurrentUserHolder().userId)
                ClickTracker.loadUrl(mWeb!!, builder.build().toString(), headers)
            } else {
                ClickTracker.loadUrl(mWeb!!, url, headers)
            }
        }

        CommonUtils.setOnClickListener(mBack!!) {
            dismiss()
        }
    }

    companion object {
        val TAG = BelvoVexWebDialog::class.java.simpleName
        /**
         * Builds the dialog with url and type in its arguments, so onCreate can read them again
         * after the fragment is recreated.
         */
        fun newInstance(url: String, type: Int): BelvoVexWebDialog {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putInt("type", type)
            val fragment = BelvoVexWebDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}

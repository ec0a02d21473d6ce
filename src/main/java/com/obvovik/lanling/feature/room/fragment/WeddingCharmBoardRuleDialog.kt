/*
 * Shows a web page full-screen in a dialog, taking the page address from the "url" argument. The
 * BridgeWebView is configured in onViewReady and loaded through Tracker.loadUrl, and tapping the
 * close image dismisses the dialog. The layout is bound lazily by hand. onCreate picks a
 * full-screen, no-title style, and onActivityCreated makes the parent of the dialog content
 * transparent.
 */
package com.obvovik.lanling.feature.room.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldeto.haitangjiaoyou.R
import com.smallbuer.jsbridge.core.BridgeWebView
import app.base.dialog.PriorityDialogFragment
import app.databinding.WeddingCharmBoardRuleDialogBinding
import com.bytedance.applog.tracker.Tracker

/**
 * 全屏弹窗，用 WebView 展示参数 url 指向的页面
 */
class WeddingCharmBoardRuleDialog : PriorityDialogFragment() {

    /**
     * Builds the binding once on first access. The required views are checked in order, and the
     * name of the first one missing is thrown in a NullPointerException.
     */
    val viewBinding: WeddingCharmBoardRuleDialogBinding by lazy {
        val root = layoutInflater.inflate(
            R.layout.wedding_charm_board_rule_dialog,
            null,
            false
        )
        val missingId: String
        val flWeb = root.findViewById<FrameLayout>(R.id.flWeb)
        if (flWeb != null) {
            val imgClose = root.findViewById<ImageView>(R.id.imgClose)
            if (imgClose != null) {
                val webView = root.findViewById<BridgeWebView>(R.id.webView)
                if (webView != null) {
                    return@lazy WeddingCharmBoardRuleDialogBinding(root as ConstraintLayout, flWeb, imgClose, webView)
                }
                missingId = "webView"
            } else {
                missingId = "imgClose"
            }
        } else {
            missingId = "flWeb"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Without a "url" argument, null is passed on to the load call.
        val url = arguments?.getString("url")
        val settings: WebSettings = viewBinding.webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        //开启H5(APPCache)?获取本地缓存提升页面加载速度
        settings.setAppCacheEnabled(true)
        // The cache path is the app-private "cache" directory. When the dialog is detached,
        // activity is null and the path is null.
        val appCachePath: String? = activity?.getDir("cache", Context.MODE_PRIVATE)?.path
        settings.setAppCachePath(appCachePath)
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        // The app-private "database" directory is used below as the geolocation database path.
        val dir: String? = activity?.getDir("database", Context.MODE_PRIVATE)?.path
        settings.setGeolocationEnabled(true)
        settings.setGeolocationDatabasePath(dir)
        // The page is loaded through Tracker rather than by calling the WebView directly.
        Tracker.loadUrl(viewBinding.webView, url)
        viewBinding.webView.isNestedScrollingEnabled = false
        viewBinding.imgClose.setOnClickListener {
            // The click is reported to Tracker before the dialog is dismissed.
            Tracker.onClick(it)
            dismiss()
        }
    }

    /**
     * Once the activity exists, the view that holds the dialog content gets a transparent
     * background, so only the layout's own background shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}

/*
 * Shows a rule page in a dialog fragment by loading the "url" argument into the binding's web
 * view, after enabling JavaScript, DOM storage, zoom, caching and geolocation on it. The close
 * image dismisses the fragment, and once the view exists an event handler is bound to it through
 * AppEventBus.
 */
package com.obvovik.lanling.feature.family.chest

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.obvovik.base.event.AppEventBus
import app.base.dialog.BaseFragment
import com.obvovik.lanling.databinding.FamilyChestRuleDialogBinding
import com.bytedance.applog.tracker.Tracker
import java.io.File
import app.util.ext.createLazy

class FamilyChestRuleDialog : BaseFragment() {

    /**
     * Inflated on first access, and onCreateView returns its root, so the web view and close image
     * used later come from this one binding.
     */
    val viewBinding by createLazy { FamilyChestRuleDialogBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    /**
     * Runs after onCreateView, so the root view already has a parent, and that parent is made
     * transparent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // Null when no "url" argument was set, and it is passed to Tracker.loadUrl as is.
        var url = arguments?.getString("url")
        viewBinding.web.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            // getDir opens or creates app-private folders for the cache and the geolocation
            // database, and with no attached activity both paths are null.
            val appCacheDir: File? = activity?.getDir("cache", Context.MODE_PRIVATE)
            setAppCachePath(appCacheDir?.path)
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            databaseEnabled = true
            val geoDir = activity?.getDir("database", Context.MODE_PRIVATE)
            //启用地理定位
            setGeolocationEnabled(true)
            //设置定位的数据库路径
            setGeolocationDatabasePath(geoDir?.path)
        }

        // The page is loaded only after every setting above is applied.
        Tracker.loadUrl(viewBinding.web, url)

        viewBinding.web.isNestedScrollingEnabled = false
        viewBinding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        AppEventBus.bindContainerAndHandler(this, RoomUserPanelEventHandler())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}

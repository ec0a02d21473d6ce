/*
 * Shows a full-screen, non-cancelable dialog that lists heart prize pool entries in a four-column
 * staggered grid. onCreateView inflates the layout and wraps it in a binding. onViewReady then
 * wires the list and the close tap, sends a request to the prize pool URL, and binds a
 * LuckDrawPoolHandler to this fragment through the app event bus. The companion show() is the
 * entry point, and it does nothing when there is no network or no live current activity.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import app.databinding.FrameRecyclerBinding
import app.chat.adapter.HeartPrizePoolAdapter
import app.chat.dialog.LuckDrawPoolHandler
import app.base.dialog.PriorityDialogFragment
import app.request.EventRequestFactory
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeStaggeredGridLayoutManager
import com.obvovik.lanling.event.chat.intimacy.LuckDrawPoolEvent
import app.permission.PermissionUtils.NetworkChecker
import app.util.ext.createLazy

class HeartPrizePoolDialog : PriorityDialogFragment() {

    /**
     * Object passed to the request factory when the pool request is built; the same instance fills
     * both object arguments.
     */
    val waitLock = Any()

    /**
     * Set only in onCreateView; later uses go through safe calls, so they do nothing if it is
     * still null.
     */
    private var binding: FrameRecyclerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.heart_prize_pool_dialog, container, false)
        // Tracks which view is being looked up, so the exception names the first ID not found,
        // e.g. "tvSuer" when the list exists but the text view does not.
        var id = "rvList"
        val list = view.findViewById<RecyclerView>(R.id.rvList)
        if (list != null) {
            id = "tvSuer"
            val emptyText = view.findViewById<TextView>(R.id.tvSuer)
            if (emptyText != null) {
                // The inflated root must itself be a FrameLayout for this cast to succeed.
                return FrameRecyclerBinding(view as FrameLayout, list, emptyText).also { binding = it }.rootLayout
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(id))
    }

    val prizePoolAdapter: HeartPrizePoolAdapter by createLazy { HeartPrizePoolAdapter() }
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back press and outside taps do not close it, so the text view's click listener is the
        // way to close it here.
        dialog?.setCancelable(false)
        // Four columns, laid out vertically.
        val lp = SafeStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        binding?.let {
            it.list.layoutManager = lp
            it.list.setAdapter(prizePoolAdapter)
        }

        // Tapping the text view records the click through ClickTracker, then dismisses the dialog.
        binding?.emptyText?.setOnClickListener({ onCloseClick(this, it) })
        // The factory is not given the URL, so it is set on the request data before enqueue.
        val request: JsonEventRequest<*> = EventRequestFactory.newRequest(
            waitLock, "requestTag", waitLock, LuckDrawPoolEvent::class.java
        )
        request.requestData.setRequestUrl(ApiUrls.LUCK_DRAW_POOL)
        request.enqueue()

        // Bound after the request is enqueued, with this fragment as the container.
        AppEventBus.bindContainerAndHandler(this, LuckDrawPoolHandler(this))
    }

    companion object {
        @JvmStatic
        fun show() {
            // Returns quietly, showing nothing, when the network check fails.
            if (!NetworkChecker.isAvailable()) {
                return
            }
            val activity = ActivityHolder.getInstance().activity
            // A finishing or destroyed activity is skipped, and no dialog is created.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                val fragment = HeartPrizePoolDialog()
                val manager = activity.supportFragmentManager
                fragment.show(manager, javaClass.simpleName)
            }
        }

        /**
         * Shared close action: it logs the click with ClickTracker before dismissing.
         */
        private fun onCloseClick(dialog: HeartPrizePoolDialog, view: View) {
            ClickTracker.onClick(view)
            dialog.dismiss()
        }
    }

    /**
     * Applies the no-title, full-screen dim style in onCreate, before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle
        )
    }
}

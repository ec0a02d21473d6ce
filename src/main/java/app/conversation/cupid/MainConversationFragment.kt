/*
 * Hosts the main conversation screen inside a StatusLayout. onCreateView makes a fresh
 * StatusLayout and clears the cached content and controller. onViewCreated then inflates the
 * conversation layout once, binds its views into LinearMagicBinding and shows it as content.
 * MainConversationViewController is built from that binding and drives the screen. On a resume
 * refresh the controller is told it resumed and re-requests its entry settings at most once a
 * minute. onResume also sends a notification-result request whenever system notifications are off
 * and the conversation flag is on.
 */
package app.conversation.cupid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import androidx.viewpager.widget.ViewPager
import app.conversation.config.ConversationFlags
import e.i0.app.config.ApiUrls
import app.databinding.LinearMagicBinding
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.notification.NotificationResultEvent
import com.obvovik.lanling.feature.view.StatusLayout
import com.airbnb.lottie.LottieAnimationView
import e.i0.app.init.ToastHelper
import net.lucode.hackware.magicindicator.MagicIndicator

class MainConversationFragment : BaseFragment() {
    /**
     * Built in code in onCreateView, not inflated, so every recreated view gets a new one.
     */
    override lateinit var rootView: StatusLayout
    lateinit var viewBinding: LinearMagicBinding

    /**
     * Non-null once content has been bound for the current view.
     */
    var contentLayout: View? = null
    /**
     * Controller for the current view; null until onViewCreated creates it.
     */
    var tuple: MainConversationViewController? = null;

    override fun onPause() {
        super.onPause()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both caches are cleared because they belonged to the previous StatusLayout. Without
        // this, onViewCreated would skip binding and the new root would stay empty.
        contentLayout = null
        tuple = null
        rootView = StatusLayout(CommonUtils.getAppContext())
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an activity, only a toast is shown, and the root is left with no content and no
        // controller.
        if (activity == null) {
            ToastHelper.getInstance().showToastRes(R.string.main_root_fragment_error)
            return
        }

        if (contentLayout == null) {
            // view binding: the first missing view aborts with its name
            val bindingView = layoutInflater.inflate(R.layout.main_conversation_fragment, rootView, false)
            // Each lookup throws with the view's name when the layout lacks that id, so a layout
            // change fails here rather than later.
            fun missing(id: String) = NullPointerException("Missing required view with ID: $id")
            val animaAward = bindingView.findViewById<LottieAnimationView>(R.id.animaAward) ?: throw missing("animaAward")
            val clearNoReadMessage = bindingView.findViewById<ImageButton>(R.id.clearNoReadMessage) ?: throw missing("clearNoReadMessage")
            val congruenceFateEnter = bindingView.findViewById<ImageButton>(R.id.congruenceFateEnter) ?: throw missing("congruenceFateEnter")
            val floatWithdraw = bindingView.findViewById<ConstraintLayout>(R.id.floatWithdraw) ?: throw missing("floatWithdraw")
            val friend = bindingView.findViewById<ImageButton>(R.id.friend) ?: throw missing("friend")
            val groupCongruence = bindingView.findViewById<Group>(R.id.groupCongruence) ?: throw missing("groupCongruence")
            val imgCongruenceFateTips = bindingView.findViewById<ImageView>(R.id.imgCongruenceFateTips) ?: throw missing("imgCongruenceFateTips")
            val imgSlide = bindingView.findViewById<ImageView>(R.id.imgSlide) ?: throw missing("imgSlide")
            val imgWithdraw = bindingView.findViewById<ImageView>(R.id.imgWithdraw) ?: throw missing("imgWithdraw")
            val indicator = bindingView.findViewById<MagicIndicator>(R.id.indicator) ?: throw missing("indicator")
            val progressBar = bindingView.findViewById<ProgressBar>(R.id.progressBar) ?: throw missing("progressBar")
            val rootLayout = bindingView.findViewById<LinearLayout>(R.id.root_view) ?: throw missing("rootView")
            val tvProgress = bindingView.findViewById<TextView>(R.id.tvProgress) ?: throw missing("tvProgress")
            val tvWithdraw = bindingView.findViewById<TextView>(R.id.tvWithdraw) ?: throw missing("tvWithdraw")
            val viewGoddessGuide = bindingView.findViewById<View>(R.id.viewGoddessGuide) ?: throw missing("viewGoddessGuide")
            val viewPager = bindingView.findViewById<ViewPager>(R.id.view_pager) ?: throw missing("viewPager")
            // The inflated root is cast to LinearLayout, so the layout's top element must be one.
            viewBinding = LinearMagicBinding(bindingView as LinearLayout, animaAward, clearNoReadMessage, congruenceFateEnter,
                floatWithdraw, friend, groupCongruence, imgCongruenceFateTips, imgSlide, imgWithdraw, indicator,
                progressBar, rootLayout, tvProgress, tvWithdraw, viewGoddessGuide, viewPager)
            val content = viewBinding.root
            rootView.showContentView(content)
            contentLayout = content
        }

        // The controller is created once per fragment view, and only after viewBinding has
        // been set.
        if (tuple == null)
            tuple = MainConversationViewController(this, viewBinding)
    }

    override fun refreshOnResume() {
        super.refreshOnResume()

        tuple?.let { tuple ->
            tuple.onResumed()
            // Example: with createdAt at t, a resume at t+59 s skips the request; at t+60 s or
            // later it resets createdAt and requests again.
            if (System.currentTimeMillis() - tuple.createdAt >= (1000 * 60)) {
                tuple.createdAt = System.currentTimeMillis()
                tuple.requestEntrySetting()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        context?.let {
            // Runs on every resume while notifications stay off, so each resume sends another
            // request with a fresh tag object.
            if (!NotificationManagerCompat.from(it).areNotificationsEnabled() && ConversationFlags.enabled) {
                val requestTag = Any()
                JsonEventRequest(requestTag, NotificationResultEvent::class.java).apply {
                    requestData.requestUrl = ApiUrls.NOTIFICATION_RESULT_URL
                }.enqueue()
            }
        }
    }

    /**
     * Does nothing when the page turns invisible, replacing the base behaviour.
     */
    override fun onPageInvisible() {}
}

/*
 * Presents invite-sharing buttons that pass the invite text to other apps, through a direct share
 * helper, a send intent, or by copying the text to the clipboard and launching the app. On view
 * creation it hides buttons whose apps are absent, wires the click handlers, registers an
 * InviteShareEventHandler and requests the share text. When the response event arrives,
 * setShareContent stores that text on each button through CommonUtils.setViewTagSimple, and the
 * handlers read it back with CommonUtils.getTagCached at click time. Every handler that gets past
 * its null-context check ends by dismissing the dialog.
 */
package invite.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.flexbox.FlexboxLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id as Ids
import com.obvovik.lanling.event.taldalia.InviteShareInfoEvent
import com.obvovik.lanling.share.ShareHelper
import com.obvovik.lanling.share.ShareSuccessEvent
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.core.feature.share.WeChatShareHelper
import app.moment.photo.CollectionUtils
import app.track.ClickTracker
import app.util.CommonUtils
import display.AnalyticsManager

class InviteShareDialog : BaseFragment() {

    /**
     * Per-instance object passed to JsonEventRequest as the tag of the share-info request.
     */
    val requestTag: Any = Any()

    companion object {
        // Reuses a fragment already registered under the tag instead of creating a second one, and
        // does nothing when isShowing() reports it is already visible.
        fun show(fragmentManager: FragmentManager) {
            val tag = "InviteShareDialog"
            val fragment = fragmentManager.findFragmentByTag(tag) as? BaseFragment ?: InviteShareDialog()
            if (fragment.isShowing()) {
                return
            }
            fragment.show(fragmentManager, tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.invite_share_dialog, container, false)
    }

    /**
     * Runs on each resume and clears the background of the view's parent, so only the inflated
     * layout is drawn.
     */
    override fun onResumeSafelyAfterAppFinishInit(first: Boolean) {
        (view?.parent as? ViewGroup)?.setBackgroundResource(R.color.colorTransparent)
    }

    /**
     * The hide calls pass orders 6, 7 and 8, which fix where each hidden button sorts in the flex
     * layout.
     */
    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        hideIfNotInstalled("com.immomo.momo", this.view?.findViewById(Ids.share_momo), 6)
        hideIfNotInstalled("com.smile.gifmaker", this.view?.findViewById(Ids.share_kuaishou), 7)
        hideIfNotInstalled("com.ss.android.ugc.aweme", this.view?.findViewById(Ids.share_tiktok), 8)

        this.view?.findViewById<TextView?>(Ids.share_wechat_friend)?.setOnClickListener {
            ClickTracker.trackClick(it)
            // Text stored by setShareContent; before the response arrives this button falls back
            // to the user's default content, while the other buttons fall back to an empty string.
            val content = CommonUtils.getTagCached(it) as String? ?: UserSession.CurrentUserHolder.defaultContent
            if (context == null) {
                return@setOnClickListener
            }
            // Tracking depends on the package being installed, but the share is attempted either
            // way.
            if (CollectionUtils.isAppInstalled(CommonUtils.getAppContext(), "com.tencent.mm")) {
                trackShare("wechat")
            }
            // Same helper as the timeline button; only the boolean differs between the two.
            WeChatShareHelper.instance.shareText(content, false)
            dismiss()
        }

        this.view?.findViewById<TextView?>(Ids.share_wechat_timeline)?.setOnClickListener {
            ClickTracker.trackClick(it)
            val content = CommonUtils.getTagCached(it) as String? ?: ""
            if (context == null) {
                return@setOnClickListener
            }
            if (CollectionUtils.isAppInstalled(CommonUtils.getAppContext(), "com.tencent.mm")) {
                trackShare("wechat_moments")
            }
            WeChatShareHelper.instance.shareText(content, true)
            dismiss()
        }

        this.view?.findViewById<TextView?>(Ids.share_qq)?.setOnClickListener {
            ClickTracker.trackClick(it)
            val content = CommonUtils.getTagCached(it) as String? ?: ""
            val context = context ?: return@setOnClickListener
            // The text is copied before the intent is built, so it stays on the clipboard even
            // when the target cannot be opened.
            copyToClipboard(
                content
            )
            if (CollectionUtils.isAppInstalled(CommonUtils.getAppContext(), "com.tencent.mobileqq")) {
                trackShare("qq")
            }

            trackShare("qq")
            val sdkQQIntent = Intent().apply {
                component = ShareHelper.qqComponent.value
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, Uri.EMPTY)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                type = "image/*"
                putExtra("summary", content)
            }
            val qqIntent = sdkQQIntent
            // When nothing can handle the intent, a toast replaces the launch and
            // ShareSuccessEvent is not posted.
            if (CollectionUtils.isIntentAvailable(context, qqIntent)) {
                context.startActivity(qqIntent)
                ShareSuccessEvent().post()
            } else {
                ToastHelper.getInstance().showToastRes(R.string.invite_share_qq_not_exist_toast)
            }
            dismiss()
        }

        this.view?.findViewById<TextView?>(Ids.share_momo)?.setOnClickListener {
            ClickTracker.trackClick(it)
            val content = CommonUtils.getTagCached(it) as String? ?: ""
            val context = context ?: return@setOnClickListener
            copyToClipboard(
                content
            )

            if (CollectionUtils.isAppInstalled(CommonUtils.getAppContext(), "com.immomo.momo")) {
                trackShare("momo")
            }
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the user is then expected to paste the copied text inside the launched app.
            val momoIntent: Intent? = context.packageManager.getLaunchIntentForPackage("com.immomo.momo")
            if (CollectionUtils.isIntentAvailable(context, momoIntent)) {
                context.startActivity(momoIntent)
                ShareSuccessEvent().post()
            }
            dismiss()
        }

        this.view?.findViewById<TextView?>(Ids.share_kuaishou)?.setOnClickListener {
            ClickTracker.trackClick(it)
            val content = CommonUtils.getTagCached(it) as String? ?: ""
            val context = context ?: return@setOnClickListener
            copyToClipboard(content)

            if (CollectionUtils.isAppInstalled(CommonUtils.getAppContext(), "com.smile.gifmaker")) {
                trackShare("kuaishou")
            }
            trackShare("kuaishou")
            val kuaishouIntent: Intent? = context.packageManager.getLaunchIntentForPackage("com.smile.gifmaker")
            if (CollectionUtils.isIntentAvailable(context, kuaishouIntent)) {
                context.startActivity(kuaishouIntent)
                ShareSuccessEvent().post()
            }
            dismiss()
        }

        this.view?.findViewById<TextView?>(Ids.share_tiktok)?.setOnClickListener {
            ClickTracker.trackClick(it)
            val content = CommonUtils.getTagCached(it) as String? ?: ""
            val context = context ?: return@setOnClickListener
            copyToClipboard(content)

            if (CollectionUtils.isAppInstalled(CommonUtils.getAppContext(), "com.ss.android.ugc.aweme")) {
                trackShare("douyin")
            }
            trackShare("douyin")
            val tiktokIntent: Intent? = context.packageManager.getLaunchIntentForPackage("com.ss.android.ugc.aweme")
            if (CollectionUtils.isIntentAvailable(context, tiktokIntent)) {
                context.startActivity(tiktokIntent)
                ShareSuccessEvent().post()
            }
            dismiss()
        }

        // The handler is bound before enqueue, so it is in place when the InviteShareInfoEvent
        // response is delivered.
        AppEventBus.bindContainerAndHandler(this, InviteShareEventHandler(this))
        JsonEventRequest(requestTag, InviteShareInfoEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.SHARE_INFO_URL
            enqueue()
        }
    }

    /**
     * Called from the event handler with the fetched text; any button whose view is missing is
     * skipped.
     */
    fun setShareContent(content: String) {
        view?.findViewById<TextView?>(Ids.share_wechat_friend)?.let {
            CommonUtils.setViewTagSimple(it, content)
        }
        view?.findViewById<TextView?>(Ids.share_wechat_timeline)?.let {
            CommonUtils.setViewTagSimple(it, content)
        }
        view?.findViewById<TextView?>(Ids.share_qq)?.let {
            CommonUtils.setViewTagSimple(it, content)
        }
        view?.findViewById<TextView?>(Ids.share_momo)?.let {
            CommonUtils.setViewTagSimple(it, content)
        }
        view?.findViewById<TextView?>(Ids.share_kuaishou)?.let {
            CommonUtils.setViewTagSimple(it, content)
        }
        view?.findViewById<TextView?>(Ids.share_tiktok)?.let {
            CommonUtils.setViewTagSimple(it, content)
        }
    }

    /**
     * A null content skips the clipboard write, but the copy-success toast is shown in both cases.
     */
    fun copyToClipboard(content: String?) {
        if (content != null) {
            val cmb = CommonUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            cmb?.primaryClip = ClipData.newPlainText("label", content)
        }
        ToastHelper.getInstance().showToastRes(R.string.invite_share_copy_success_toast)
    }

    /**
     * Logs "share_invitation_code" with the channel under "from"; if the tracker is null the event
     * is dropped, yet flush still runs.
     */
    fun trackShare(shareWay: String) {
        val bundle = Bundle().apply { putString("from", shareWay) }
        AnalyticsManager.getInstance().tracker?.track("share_invitation_code", bundle)
        AnalyticsManager.getInstance().flush()
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * counts as not installed.
     */
    fun hideIfNotInstalled(packageName: String, view: View?, position: Int) {
        val context = CommonUtils.getAppContext()
        val isInstalled = try {
            val info = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (isInstalled) {
            return
        }
        // INVISIBLE keeps the button's space in the layout, and disabling it blocks clicks.
        view?.visibility = View.INVISIBLE
        view?.isEnabled = false
        view?.isClickable = false
        val params = view?.layoutParams as? FlexboxLayout.LayoutParams
        // Flexbox sorts items by ascending order, default 1, so an order of 6 to 8 moves a hidden
        // button after the default-ordered ones while keeping the three in a fixed sequence.
        params?.order = position
        view?.layoutParams = params
    }
}

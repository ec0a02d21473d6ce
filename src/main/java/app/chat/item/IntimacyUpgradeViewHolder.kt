/*
 * Binds an intimacy-upgrade LinkCardItem into a DecorationItemBinding and handles taps according
 * to the card's key. showData tags the root with the item, chooses the upgrade icon and visibility
 * per key, and loads both avatars. It also renders the HTML title and switches between the hint
 * text and the privilege image. createView puts the listener on the root, and onItemClick reads
 * the item from the root's tag, so a tap only acts after showData has bound an item. Only four
 * keys lead to an action on click; any other key gets just the click tracking.
 */
package app.chat.item

import app.list.ViewHolderBase

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.ResultCallback
import app.chat.dialog.IntimacyUpgradeDialog
import app.chat.message.item.message.LinkCardItem
import chat.relationship.WechatCheckCallback
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.databinding.DecorationItemBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.room.effect.logEvent
import app.user.experiment.UserExperiments
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.relationship.WechatCheckEvent
import com.obvovik.lanling.feature.chat.dialog.CopyWechatTipDialog
import com.obvovik.lanling.router.Router
import app.util.CommonUtils.showView
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.hideView
import app.util.CommonUtils.setViewGoneOrVisible
import app.util.CommonUtils.setViewTagSimple
import com.obvovik.lanling.util.extension.dpToPxFloat

class IntimacyUpgradeViewHolder : ViewHolderBase() {
    /**
     * Assigned in createView; showData skips all binding while it is null.
     */
    private var viewBinding: DecorationItemBinding? = null
    private val clickListener = View.OnClickListener { onItemClick(it) }

    override fun showData(position: Int, itemData: Any) {
        val item = itemData as LinkCardItem
        viewBinding?.run {
            // Stored first so the root's click handler can find the item.
            setViewTagSimple(root, item)
            // Made visible again on every bind, because holders are reused and an earlier card may
            // have left the root hidden.
            root.showView()

            // Every key except depthUpgrade puts ivUpgrade through showView, and most also set
            // an icon; depthUpgrade only calls hideView.
            if (item.key == "intimacyFirstOver") {
                ivUpgrade.showView()
                ivUpgrade.setImageResource(R.drawable.ic_intimacy_card_more)
            } else if (item.key == "depthUpgrade") {
                ivUpgrade.hideView()
            } else if (item.key == "intimacyCanDepth") {
                ivUpgrade.showView()
                // Female users get the heart-friend unlock image, and everyone else gets the
                // intimacy-relation image.
                if (UserSession.user.isFemale()) {
                    ivUpgrade.setImageResource(R.drawable.unlock_heart_friend_ic)
                } else {
                    ivUpgrade.setImageResource(R.drawable.ic_unlock_intimacy_relation)
                }
            } else if (item.key == "intimacyCanGetWechat") {
                ivUpgrade.showView()
                ivUpgrade.setImageResource(R.drawable.unlock_wechat)
                // Only this branch can hide the root. It depends on whether the current user is
                // male.
                root.setViewGoneOrVisible(UserSession.user.isMale())
            } else if (item.key == "intimacy1314Over") {
                ivUpgrade.showView()
                ivUpgrade.setImageResource(R.drawable.go_to_marry_bt)
            }
            // A key that matches none of the branches above leaves ivUpgrade's visibility and
            // image as the previous bind set them. Both avatars use the same request: a border of
            // 2 dp truncated to whole pixels by toInt (5.25 becomes 5), the
            // colorWhiteNinetyOpacity colour, and size 64 by 64.
            AvatarBinder.bind(ivLeftAvatar, ImageRequestConfig.Builder().apply {
                setUrl(item.leftAvatar)
                progressiveRendering = true
                borderWidth = 2.dpToPxFloat().toInt()
                borderColor = getColorRes(R.color.colorWhiteNinetyOpacity)
                setSize(64, 64)
            }.build())
            AvatarBinder.bind(ivRightAvatar, ImageRequestConfig.Builder().apply {
                setUrl(item.rightAvatar)
                progressiveRendering = true
                borderWidth = 2.dpToPxFloat().toInt()
                borderColor = getColorRes(R.color.colorWhiteNinetyOpacity)
                setSize(64, 64)
            }.build())
            // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
            // single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvIntimacyValue.text = Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY)
            } else {
                tvIntimacyValue.text = Html.fromHtml(item.title)
            }
            // The content is set even when the branch below then hides the hint.
            tvUpgradeHint.text = item.content
            // There are two states. For any key other than intimacyCanDepth, or when the
            // experiment returns "control_group", the hint gets showView and the privilege
            // image gets hideView. Otherwise the calls are swapped.
            if (item.key != "intimacyCanDepth" || UserExperiments.strengthenBoyPrivilege == "control_group") {
                tvUpgradeHint.showView()
                imgPrivilege.hideView()
            } else {
                tvUpgradeHint.hideView()
                imgPrivilege.showView()
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        viewBinding = DecorationItemBinding.inflate(layoutInflater, parent, false).apply {
            root.setOnClickListener(clickListener)
        }
        // The non-null assertion holds because viewBinding was assigned just above.
        return viewBinding!!.root
    }

    companion object {
        private fun onItemClick(view: View) {
            ClickTracker.trackViewClick(view)
            val item: LinkCardItem? = getTagCached(view)
            if (item == null) {
                return
            }
            // Keys not listed here, such as depthUpgrade, end after the tracking call with nothing
            // else done.
            when (item.key) {

                "intimacyCanDepth" -> {
                    // The relationship page opens only when toUid is non-null, and "chat_card" is
                    // passed as the source.
                    item.toUid?.also {
                        Router.getInstance().openBecomeDepthRelationship(view.context, it, "chat_card")
                    }
                }
                "intimacyFirstOver" -> {
                    IntimacyUpgradeDialog.show(item.toUid)
                    // The chat id comes from the bound message's chat token and is sent with the
                    // activate-click event.
                    val chatId = item.message.chatToken.chatId
                    logEvent("chat_intimacy_activate_click", "chat_id", chatId)
                }
                "intimacyCanGetWechat" -> {
                    // Each tap creates a new tag object, so every request has its own tag.
                    val requestTag = Any()
                    val fromUserId = item.fromUserId
                    // On success, the copy dialog shows when result is true and a toast shows
                    // otherwise. The event is logged in both cases. An error does nothing: no
                    // toast and no log.
                    val callback = object : ResultCallback<WechatCheckEvent> {
                        override fun onSuccess(wechatCheckEvent: WechatCheckEvent) {
                            if (wechatCheckEvent.result) {
                                CopyWechatTipDialog.show(item.fromUserId)
                            } else {
                                ToastHelper.getInstance().showToast("对方还未填写微信哦～", true)
                            }
                            logEvent("info_check_wechat", "source", "chat_card")
                        }

                        override fun onError(e: Throwable) {
                        }
                    }
                    // A GET-style request to wechatCheckUrl with userId set to fromUserId. The
                    // callback is wrapped in WechatCheckCallback before the request is enqueued.
                    val request = JsonEventRequest(requestTag, WechatCheckEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.wechatCheckUrl)
                    requestData.addQueryData("userId", fromUserId)
                    request.setRequestFinishHandler(WechatCheckCallback(callback))
                    request.enqueue()
                }
                "intimacy1314Over" -> {
                    // Opens the item's url in a web page.
                    Router.getInstance().openWebPage(view.context, item.url)
                }

            }
        }
    }
}

/*
 * Full-screen dialog showing two avatars, a privilege list and a submit button that opens the
 * payment route for the other user. All inputs come from the arguments bundle and are read lazily
 * on first access. On view creation it binds a DepthShowBetweenFollowEventHandler to the app event
 * bus for this instance. It then enqueues the follow-depth request for otherUid under this
 * instance's requestTag.
 */
package com.obvovik.lanling.feature.chat.fragment

import app.chat.calldialog.DepthShowBetweenFollowEventHandler
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import app.user.UserSession
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.chat.intimacy.DepthShowBetweenFollowEvent
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import app.chat.adapter.MaskAdapter
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.obvovik.lanling.router.Router
import app.util.ext.createLazy
class CommonMaskDDialog : PriorityDialogFragment() {

    /**
     * A fresh object per dialog instance, so this dialog's requests carry a tag no other instance
     * shares.
     */
    private val requestTag = Any()

    /**
     * Assigned only in onViewCreatedSafelyAfterAppFinishInit; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var maskPrivilegeAdapter: MaskAdapter

    /**
     * The as? cast yields null when the key is missing or holds another type; the element type is
     * not checked at runtime because of erasure.
     */
    private val privilegeList by createLazy { arguments?.getSerializable("key_payload") as? MutableList<PrivilegeBean> }
    private val relationOptimize by createLazy { arguments?.getSerializable("relationOptimize") as RelationOptimize }
    private val otherUid by createLazy { arguments?.getString("otherUid") }
    private val from by createLazy { arguments?.getString("from") }
    private val limitFreeCount by createLazy { arguments?.getInt("limitedTimeGiftCount", 0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_common_mask_d, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps no longer close it, leaving the close and submit buttons
        // as the way out.
        isCancelable = false

        // Bound before the request below is enqueued, so the handler is registered before any
        // response can arrive.
        AppEventBus.bindContainerAndHandler(this, DepthShowBetweenFollowEventHandler(this))
        // No follow-depth request is sent when otherUid is absent.
        otherUid?.let {
            val request = JsonEventRequest(
                requestTag,
                DepthShowBetweenFollowEvent::class.java
            )
            request.requestData.apply {
                setRequestUrl(ApiUrls.depthBetweenFollowUrl)
                addQueryData("otherUid", it)
            }
            request.enqueue()
        }
        arguments?.let {
            val leftAvatar = it.getString("leftAvatar")
            val rightAvatar = it.getString("rightAvatar")
            // Both avatars get the same 1dp translucent-white border, progressive rendering and a
            // 56 by 56 bind size; only the URL differs.
            this.view?.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.avatarLeft).let { view ->
                AvatarBinder.bind(
                    view,
                    ImageRequestConfig.Builder().apply {
                        url = leftAvatar
                        progressiveRendering = true
                        borderWidth = CommonUtils.dpToPx(1).toInt()
                        borderColor = CommonUtils.getColorRes(R.color.colorWhiteNinetyOpacity)
                    }.build(), 56, 56
                )
            }
            this.view?.findViewById<SimpleDraweeView>(com.obvovik.lanling.R.id.avatarRight).let { view ->
                AvatarBinder.bind(
                    view,
                    ImageRequestConfig.Builder().apply {
                        url = rightAvatar
                        progressiveRendering = true
                        borderWidth = CommonUtils.dpToPx(1).toInt()
                        borderColor = CommonUtils.getColorRes(R.color.colorWhiteNinetyOpacity)
                    }.build(), 56, 56
                )
            }
        }


        //关闭按钮
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(com.obvovik.lanling.R.id.imgClose)!!) {
            dismiss()
        }

        CommonUtils.setOnClickListener(this.view?.findViewById<View>(com.obvovik.lanling.R.id.tvSubmit)!!) {
            // Submit does nothing when the dialog has no context or otherUid is missing. Otherwise
            // it dismisses first and then opens the payment route, passing the privilege list,
            // which may be null.
            context?.let { context ->
                otherUid?.let { otherUid ->
                    dismiss()
                    Router.getInstance().openBdrPay(context, otherUid, privilegeList)
                }
            }

        }

        maskPrivilegeAdapter = MaskAdapter()
        // The adapter is attached here with no items set in this method.
        this.view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.rvMessage)!!.adapter = maskPrivilegeAdapter

        // The bottom image follows the logged-in user's gender, not the other user's.
        this.view?.findViewById<ImageView>(com.obvovik.lanling.R.id.imgPrivilege)!!
            .setImageResource(if (UserSession.getInstance().user.isMale) R.drawable.man_mask_d_bottom_ic else R.drawable.woman_mask_d_bottom_ic)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate because a DialogFragment style must be set before its dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }


}

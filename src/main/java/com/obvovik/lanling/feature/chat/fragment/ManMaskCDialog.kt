/*
 * Shows a non-cancelable full-screen dialog with two bordered avatars taken from the fragment
 * arguments, a close button and an upgrade button. Views are bound in
 * onViewCreatedSafelyAfterAppFinishInit, and the upgrade button dismisses the dialog before
 * routing to payment for the other user. Every dismissal clears the shared isShowing flag.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import com.obvovik.lanling.router.Router
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import app.util.ext.createLazy

class ManMaskCDialog : PriorityDialogFragment() {

    /**
     * Null when the key is missing or holds something other than a MutableList; because generics
     * are erased, this cast does not check the element type.
     */
    private val privilegeList: List<PrivilegeBean>? by createLazy {
        arguments?.getSerializable("key_payload") as? MutableList<PrivilegeBean>
    }

    private val relationOptimize: RelationOptimize by createLazy {
        arguments?.getSerializable("relationOptimize") as RelationOptimize
    }

    private val otherUid: String? by createLazy {
        arguments?.getString("otherUid")
    }

    private val from: String? by createLazy {
        arguments?.getString("from")
    }

    private val limitFreeCount: Int? by createLazy {
        arguments?.getInt("limitedTimeGiftCount", 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.dialog_man_mask_c, container, false)


    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // With this off, the back key and outside taps do not close the dialog, leaving imgClose
        // and tvUpdate as the ways out.
        isCancelable = false
        arguments?.apply {
            val leftAvatar = getString("leftAvatar")
            val rightAvatar = getString("rightAvatar")
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.avatarLeft), ImageRequestConfig.Builder().apply {
                setUrl(leftAvatar)
                progressiveRendering = true
                borderWidth = CommonUtils.dpToPx(1).toInt()
                borderColor = CommonUtils.getColorRes(AppR.color.colorWhiteNinetyOpacity)
                setWidth(56)
                setHeight(56)
            }.build())

            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(R.id.avatarRight), ImageRequestConfig.Builder().apply {
                setUrl(rightAvatar)
                progressiveRendering = true
                borderWidth = CommonUtils.dpToPx(1).toInt()
                borderColor = CommonUtils.getColorRes(AppR.color.colorWhiteNinetyOpacity)
                setWidth(56)
                setHeight(56)
            }.build())
        }

        CommonUtils.setOnClickListener(requireView().findViewById(R.id.imgClose)) {
            dismiss()
        }

        CommonUtils.setOnClickListener(requireView().findViewById(R.id.tvUpdate)) {
            // When the fragment is detached or no otherUid was passed, the tap does nothing and
            // the dialog stays open.
            context?.let { ctx ->
                otherUid?.let { uid ->
                    dismiss()
                    Router.getInstance().openBdrPay(ctx, uid, privilegeList)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag lives in the companion object, so every instance shares it rather than each
        // dialog tracking its own.
        isShowing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies a style only if it is set before its dialog is built, so it is
        // set here rather than in the view callbacks.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    companion object{
        var isShowing = false
    }
}

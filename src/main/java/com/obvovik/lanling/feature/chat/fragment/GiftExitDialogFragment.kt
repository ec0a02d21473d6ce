/*
 * Shows a full-screen dialog that cannot be cancelled, with the other user's avatar and two
 * highlighted lines of text built from a RelationOptimize. Its buttons either finish the host
 * activity or dismiss the dialog. The static show entry puts the RelationOptimize and the other
 * user's id into the fragment arguments. onCreateView stores the view binding, and
 * onViewCreatedSafelyAfterAppFinishInit then reads the arguments back to fill the views and wire
 * both buttons.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import e.i0.app.init.ActivityHolder
import app.user.UserManager
import app.base.dialog.PriorityDialogFragment
import app.databinding.DraweeFrameBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chat.model.intimacy.RelationOptimize
import app.permission.PermissionUtils.NetworkChecker
import com.obvovik.lanling.util.extension.dp

class GiftExitDialogFragment : PriorityDialogFragment() {
    /**
     * Set in onCreateView; each binding?.run block below only runs once this is non-null.
     */
    private var binding: DraweeFrameBinding? = null
    /**
     * Read once from the arguments; it is null if there are no arguments or no "otherUid" key, and
     * that null is then passed to UserManager.getUserById.
     */
    private val mOtherUid: String? by lazy { arguments?.getString("otherUid") }

    companion object {
        @JvmStatic
        fun show(relationOptimize: RelationOptimize, otherUid: String) {
            if (!NetworkChecker.isAvailable()) {
                return
            }

            val activity =
                ActivityHolder.getInstance().activity
            // A finishing or destroyed activity cannot host a new dialog, so show stops here.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }

            val fragment = GiftExitDialogFragment()
            val bundle = Bundle()
            // Stored under the same key that onViewCreatedSafelyAfterAppFinishInit reads it back
            // with.
            bundle.putSerializable("relationOptimize", relationOptimize)
            bundle.putString("otherUid", otherUid)
            fragment.arguments = bundle
            val supportFragmentManager = activity.supportFragmentManager
            // The tag differs from the class name, so a lookup by tag must use this exact string.
            fragment.show(supportFragmentManager, "BecomeHeartbeatDialogFragment")
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The cast is to a non-null type, so a missing argument throws; the fragment needs the
        // arguments that show builds.
        val relationOptimize = arguments?.get("relationOptimize") as RelationOptimize
        binding?.run {
            val avatarView = view.findViewById<SimpleDraweeView>(R.id.avatar)
            // The border width is converted with dp, while setSize receives the raw 84 by 84.
            val options = ImageRequestConfig.Builder()
                .setUrl(UserManager.getUserById(mOtherUid).avatar)
                .setBorderWidth(1.dp)
                .setBorderColor(CommonUtils.getColorRes(R.color.user_info_avatar_border))
                .setProgressiveRendering(true)
                .setSize(84, 84)
                .build()
            AvatarBinder.instance.bind(avatarView, options)
        }

        binding?.run {
            // setForegroundColor applies only to the most recent append, so only " 1 " is
            // highlighted.
            SpanUtils.with(view.findViewById<TextView>(R.id.tvDesc1))
                .append("你是Ta的心动密友第")
                .append(" 1 ")
                .setForegroundColor(CommonUtils.getColorRes(R.color.color_FF6580))
                .append("选择")
                .create()
        }

        binding?.run {
            // For example, feedCount 3 and relationCount 80 give two highlighted spans, " 3 " and
            // " 80% ", with the plain text between them.
            SpanUtils.with(view.findViewById<TextView>(R.id.tvDesc2))
                .append("Ta反复看了你")
                .append(" ${relationOptimize.feedCount} ")
                .setForegroundColor(CommonUtils.getColorRes(R.color.color_FF6580))
                .append("次资料，你们的关系超过")
                .append(" ${relationOptimize.relationCount}% ")
                .setForegroundColor(CommonUtils.getColorRes(R.color.color_FF6580))
                .append("的海棠交友用户")
                .create()
        }
        binding?.run {
            view.findViewById<View>(R.id.tvDesc1)
        }

        if (binding != null) {
            // Logged each time the view is created, and only when the binding exists.
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("chat_quit_detain_standard_modal_view"))
            val exitBtn = view.findViewById<View>(R.id.tvExit)
            CommonUtils.setOnClickListener(exitBtn) {
                // Finishes the whole host activity, not just the dialog; activity is null if the
                // fragment is already detached.
                val hostActivity = activity
                if (hostActivity != null) {
                    hostActivity.finish()
                }
            }

            val thinkBtn = view.findViewById<View>(R.id.tvThink)
            CommonUtils.setOnClickListener(thinkBtn) {
                dismiss()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is stored before frameRoot is returned, so the later view setup can use it.
        return DraweeFrameBinding.bind(inflater.inflate(R.layout.fragment_gift_exit_dialog, container, false))
            .also { binding = it }.frameRoot
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelling off, back presses and outside touches do nothing; only the two buttons
        // close the dialog.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }
}

/*
 * Full-screen dialog that previews a dress item from the "dressBean" argument. If the item's
 * dynamic value contains "svga" past its first character, it loads that animation through
 * GiftAnimManager and plays it. Otherwise it shows the user's avatar with the dress image over it,
 * both via Glide. onCreateView builds the binding by hand and must run before onViewCreated and
 * onDestroyView use it. PreviewSvgaCallback dismisses the dialog when playback finishes or pauses,
 * and onDestroyView stops playback and disposes any pending load.
 */
package prirolio.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.dialog.PriorityDialogFragment
import app.databinding.SvgaCardBinding
import app.init2.GiftAnimManager
import app.user.UserSession
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

/**
 * description  预览大图+svga
 */
class DressPreviewDialog : PriorityDialogFragment(){
    /**
     * Null until onViewCreated reads a valid bean from the arguments.
     */
    private var dressBean : BaseDressBean? = null

    /**
     * Assigned only in onCreateView, which throws before assigning if any required view is
     * missing.
     */
    private lateinit var binding: SvgaCardBinding

    /**
     * Subscription for the SVGA load; disposed before a new load starts and in onDestroyView.
     */
    private var entityDisposable: io.reactivex.disposables.Disposable? = null


    /**
     * Stops the animation using the view's own clearsAfterStop setting, then disposes the load so
     * its success callback cannot reach the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.svgaView.stopAnimation(binding.svgaView.clearsAfterStop)
        entityDisposable?.dispose()
    }


    override fun onResume() {
        super.onResume()
        // Stretches the window to full screen width and height; dialog!! requires that onResume() runs
        // only while the dialog exists.
        dialog!!.window?.setLayout(
            CommonUtils.getScreenWidth(context),
            CommonUtils.getScreenHeight(context)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a BaseDressBean argument it returns here, so neither the SVGA callback nor the
        // close listener is set.
        val bean: BaseDressBean = arguments?.getSerializable("dressBean") as? BaseDressBean
                ?: return
        dressBean = bean
        // A null dynamic counts as -1. Only "svga" after the first character counts, e.g. "a.svga"
        // gives 2 and plays SVGA; -1 or 0 falls to the static images.
        (dressBean?.dynamic?.indexOf("svga") ?: -1).let {  indexOf ->
                if (indexOf > 0) {
                    val mountBean = dressBean
                    if (mountBean != null) {
                        // The static picture layer stays hidden while the animation loads.
                        binding.container.visibility = View.GONE
                        CommonUtils.disposeAll(entityDisposable)
                        // Loads by uniqueKey, not by the dynamic value; a failed load only prints
                        // a stack trace and leaves both layers hidden.
                        entityDisposable = GiftAnimManager.loadSvga(mountBean.uniqueKey)
                            .compose(CommonUtils::applySchedulers)
                            .subscribe(
                                {
                                    showSvga(binding, it)
                                },
                                {
                                    logError(it)
                                }
                            )
                    }
                } else {
                    // Static branch: the picture layer is shown only when the user has an avatar,
                    // so with a null avatar neither layer is visible.
                    binding.svgaView.visibility = View.GONE
                    val user = UserSession.instance.user
                    if (user.avatar != null) {
                        binding.container.visibility = View.VISIBLE
                        // A null context, as when the fragment is detached, skips both image
                        // loads.
                        context?.let { ctx ->

                            // 头像
                            val circleOption = com.bumptech.glide.Glide
                                .with(ctx)
                                .asDrawable()
                            circleOption.load(user.avatar)
                            circleOption.into(binding.imageB)

                            val mountBean = dressBean
                            // The dress image loads straight from the dynamic value; when it is
                            // null only the avatar is shown.
                            if (mountBean != null && mountBean.dynamic != null) {
                                val option = com.bumptech.glide.Glide
                                    .with(ctx)
                                    .asDrawable()
                                option.load(mountBean.dynamic)
                                option.into(binding.imageC)// 装扮图
                            }
                        }
                    }
                }
            }
        // Set on both branches, but its callbacks, which dismiss the dialog, only matter once an
        // SVGA animation plays.
        binding.svgaView.setCallback(PreviewSvgaCallback(this))

        // imageA is the close view; the click is passed to Tracker before the dialog is dismissed.
        binding.imageA.setOnClickListener { view -> dismissOnClick(this, view) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is created, so the full-screen transparent style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required view is checked in turn, and the first missing one throws a
        // NullPointerException naming it, so a broken layout fails here rather than later.
        val inflate: View = inflater.inflate(R.layout.my_dress_preview_dialog, container, false)
        val imageA: ImageView? = inflate.findViewById(R.id.iv_close)
        if (imageA != null) {
            val imageB: ImageView? = inflate.findViewById(R.id.iv_user_avatar)
            if (imageB != null) {
                val imageC: ImageView? = inflate.findViewById(R.id.iv_user_decorator)
                if (imageC != null) {
                    val container: ConstraintLayout? = inflate.findViewById(R.id.ll_picture_root)
                    if (container != null) {
                        val svgaView: SVGAImageView? = inflate.findViewById(R.id.svga_preview)
                        if (svgaView != null) {
                            // Casting the root to ConstraintLayout requires the layout's root to
                            // be one.
                            val svgaCardBinding = SvgaCardBinding(inflate as ConstraintLayout, imageA, imageB, imageC, container, svgaView)
                            binding = svgaCardBinding
                            return svgaCardBinding.root
                        }
                        throw NullPointerException("Missing required view with ID: svgaPreview")
                    }
                    throw NullPointerException("Missing required view with ID: llPictureRoot")
                }
                throw NullPointerException("Missing required view with ID: ivUserDecorator")
            }
            throw NullPointerException("Missing required view with ID: ivUserAvatar")
        }
        throw NullPointerException("Missing required view with ID: ivClose")
    }

    //显示svga
    private fun showSvga(binding: SvgaCardBinding, it: SVGAVideoEntity) {
        // The view is made visible before the drawable is set and playback starts.
        binding.svgaView.visibility = View.VISIBLE
        binding.svgaView.setImageDrawable(com.opensource.svgaplayer.SVGADrawable(it))
        binding.svgaView.startAnimation()
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }
    companion object {
        private fun dismissOnClick(dressPreviewDialog: DressPreviewDialog, view: View) {
            // Tracker records the click before dismiss() runs.
            Tracker.onClick(view)
            dressPreviewDialog.dismiss()
        }

    }
}

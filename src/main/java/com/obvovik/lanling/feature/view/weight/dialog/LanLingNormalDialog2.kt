/*
 * Shows a dialog whose texts, background image, payload image list, close icon and action button
 * all come from the fragment arguments, read under the Keys constants. Once the view exists,
 * onViewCreatedSafelyAfterAppFinishInit fills the texts and hides blank optional rows. It then
 * picks one of two layout modes from the render-type argument: a fixed aspect-ratio background
 * with a horizontal payload row, or a screen-scaled background with a three-column payload grid.
 * Images load through Glide, and both the action image and the close icon end by dismissing the
 * dialog.
 */
package com.obvovik.lanling.feature.view.weight.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.obvovik.lanling.R

import app.base.dialog.PriorityDialogFragment
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import app.router.LinkRouter
import display.DisplayUtil
import app.request.EventRequestFactory
import app.util.ext.createLazy

class LanLingNormalDialog2 : PriorityDialogFragment() {

    /**
     * One adapter per dialog instance. It receives the payload URL list only when that list is
     * non-empty, and it renders each string as an image.
     */
    private val payloadsAdapter by createLazy {
        PayloadAdapter()
    }

    /**
     * Fixed mode, also used when the render type is missing or unknown. It reads the fragment's
     * view with view!!, so it must run only after onCreateView has returned the layout, otherwise
     * it throws.
     */
    private fun applyFixedLayout() {
        // 1、固定图片的填充方式
        view!!.findViewById<ImageView>(R.id.background_img).scaleType =
            ImageView.ScaleType.FIT_XY

        // 2、固定图片的宽高
        (view!!.findViewById<QMUIConstraintLayout>(R.id.background_layout).layoutParams as ConstraintLayout.LayoutParams).apply {
            // Height 0 lets the ratio decide it: with "h,296:380" the height is computed from the
            // width, so a width of 888 px gives a height of 888 * 380 / 296 = 1140 px.
            height = 0
            dimensionRatio = "h,296:380"
            constrainedWidth = false
        }.let {
            view!!.findViewById<QMUIConstraintLayout>(R.id.background_layout).layoutParams = it
        }

        // 3、固定图片的宽度
        (view!!.findViewById<ImageView>(R.id.background_img).layoutParams as ConstraintLayout.LayoutParams).apply {
            // MATCH_PARENT together with FIT_XY stretches the bitmap over the whole background
            // box, so the image may distort rather than crop.
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
        }.let {
            view!!.findViewById<ImageView>(R.id.background_img).layoutParams = it
        }

        // 4、固定content高度
        (view!!.findViewById<TextView>(R.id.content_text).layoutParams as ConstraintLayout.LayoutParams).apply {
            // A height of 0 in ConstraintLayout means match-constraint, so the content text fills
            // the space between its constraints instead of growing with its text.
            height = 0
        }.let {
            view!!.findViewById<TextView>(R.id.content_text).layoutParams = it
        }

        // 5固定payload layout排版逻辑
        view!!.findViewById<RecyclerView>(R.id.payloads_list).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.lanling_normal_dialog2, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // there are no arguments at all.
        val needClose = arguments?.getBoolean(Keys.KEY_NEED_CLOSE_ICON) ?: true
        val backgroundUrl = arguments?.getString(Keys.KEY_BACKGROUND_IMG) ?: ""
        val title = arguments?.getString(Keys.KEY_TITLE) ?: ""
        val title2 = arguments?.getString(Keys.KEY_TITLE2) ?: ""
        val payloads = arguments?.getStringArrayList(Keys.KEY_LIST_PAYLOADS) ?: arrayListOf()
        val subTitle = arguments?.getString(Keys.KEY_SUBTITLE) ?: ""
        val content = arguments?.getString(Keys.KEY_CONTENT) ?: ""

        val actionBtnImgUrl = arguments?.getString(Keys.KEY_ACTION_BUTTON_IMG)
        val actionBtnUrl = arguments?.getString(Keys.KEY_ACTION_BUTTON_URL)

        // A null value, or any value other than "fixed" and "scale", falls through to the fixed
        // layout below.
        val renderType = arguments?.getString(Keys.KEY_RENDER_TYPE)

        val type = arguments?.getString(Keys.KEY_TYPE) ?: ""

        val from = arguments?.getString(Keys.KEY_FROM) ?: ""

        // An event is logged only for the exact type "inviteFriend"; from is sent as an empty
        // string when it is absent.
        if (type == "inviteFriend")
            EventRequestFactory.logEvent("invited_popup", "from", from)

        TextViewUtil.setHtmlTextOnlyText(view.findViewById<TextView>(R.id.title_text), title, 0)
        TextViewUtil.setHtmlTextOnlyText(view.findViewById<TextView>(R.id.title2_text), title2, 0)
        TextViewUtil.setHtmlTextOnlyText(view.findViewById<TextView>(R.id.sub_title_text), subTitle, 0)
        TextViewUtil.setHtmlTextOnlyText(view.findViewById<TextView>(R.id.content_text), content, 0)

        view.findViewById<ImageView>(R.id.close).visibility = when (needClose) {
            true -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }

        // isBlank treats whitespace-only text as empty, so such a second title is hidden too.
        if (title2.isBlank()) {
            view.findViewById<TextView>(R.id.title2_text).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.title2_text).visibility = View.VISIBLE
        }

        if (subTitle.isBlank()) {
            view.findViewById<TextView>(R.id.sub_title_text).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.sub_title_text).visibility = View.VISIBLE
        }

        when (renderType) {
            "fixed" -> {
                applyFixedLayout()
            }
            "scale" -> {
                // 1、图片的填充方式
                view.findViewById<ImageView>(R.id.background_img).scaleType =
                    ImageView.ScaleType.MATRIX

                // 2、图片宽高
                (view.findViewById<QMUIConstraintLayout>(R.id.background_layout).layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    // Clears the ratio that fixed mode sets, so the box wraps its content, while
                    // constrainedWidth keeps it inside its horizontal constraints.
                    dimensionRatio = ""
                    constrainedWidth = true
                }.let {
                    view.findViewById<QMUIConstraintLayout>(R.id.background_layout).layoutParams = it
                }

                // 3、图片的宽度
                (view.findViewById<ImageView>(R.id.background_img).layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                }.let {
                    view.findViewById<ImageView>(R.id.background_img).layoutParams = it
                }

                // 4、auto content高度
                (view.findViewById<TextView>(R.id.content_text).layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                }.let {
                    view.findViewById<TextView>(R.id.content_text).layoutParams = it
                }

                // The matrix takes effect only because scaleType was set to MATRIX above, and it
                // is written back through the imageMatrix setter.
                val matrix = view.findViewById<ImageView>(R.id.background_img).imageMatrix

                val bgOriginWidth = DisplayUtil.dpToPx(296f)
                val maxWidth = DisplayUtil.screenWidth - DisplayUtil.dpToPx(64f)
                // Scales the 296 dp design width to the screen width minus 64 dp, pivoting at the
                // top centre of that width. For example, if dpToPx(296f) is 888 and the screen is
                // 1440 px with dpToPx(64f) at 192, then maxWidth is 1248 and scaleRatio is 1248 /
                // 888 ≈ 1.405.
                val scaleRatio = maxWidth.toFloat() / bgOriginWidth
                matrix.setScale(scaleRatio, scaleRatio, bgOriginWidth / 2f, 0f)
                view.findViewById<ImageView>(R.id.background_img).imageMatrix = matrix

                // 5、auto payload layout排版逻辑
                view.findViewById<RecyclerView>(R.id.payloads_list).layoutManager =
                    GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
            }
            else -> {
                applyFixedLayout()
            }
        }

        // With no payloads the list is hidden and never gets an adapter.
        if (payloads.isEmpty()) {
            view.findViewById<RecyclerView>(R.id.payloads_list).visibility = View.GONE
        } else {
            view.findViewById<RecyclerView>(R.id.payloads_list).apply {
                visibility = View.VISIBLE
                adapter = payloadsAdapter
                payloadsAdapter.setList(payloads)
            }
        }

        // A missing background argument still reaches Glide, as an empty string.
        Glide.with(this)
            .asBitmap()
            .load(backgroundUrl)
            .into(view.findViewById<ImageView>(R.id.background_img))

        // waitForLayout makes Glide's target wait for the view's layout pass before taking its
        // size.
        Glide.with(this)
            .load(actionBtnImgUrl)
            .into(view.findViewById<ImageView>(R.id.action_image)).waitForLayout()

        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.action_image)) {
            val hostActivity = activity
            // Navigation needs both an attached activity and a non-null URL. The dialog is
            // dismissed in every case, even when no navigation happens.
            if (hostActivity != null && actionBtnUrl != null) {
                LinkRouter.Navigator.navigate(hostActivity, actionBtnUrl)
            }
            dismiss()
        }

        CommonUtils.setOnClickListener(view.findViewById<View>(R.id.close)) {
            dismiss()
        }
    }

    /**
     * Each item is an image URL, loaded as a bitmap into the row's payload_image using the item
     * view's context.
     */
    inner class PayloadAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(com.weldeto.haitangjiaoyou.R.layout.item_lanling_dialog_payload), com.chad.library.adapter.base.module.DraggableModule {
        override fun convert(holder: BaseViewHolder, item: String) {
            with(holder.itemView) {
                Glide.with(context)
                    .asBitmap()
                    .load(item)
                    .into(findViewById<ImageView>(R.id.payload_image))
            }
        }
    }

    object Keys {
        //  内容
        const val KEY_CONTENT: String = "key_dialog_content"

        // 布局样式固定（左右撑满）还是自适应（铺满）
        const val KEY_RENDER_TYPE: String = "key_dialog_render_type"

        // 背景图片地址
        const val KEY_BACKGROUND_IMG: String = "key_dialog_background_img"

        // 标题
        const val KEY_TITLE: String = "key_dialog_title"

        /**
         * Second title line; it is hidden when blank.
         */
        const val KEY_TITLE2: String = "key_dialog_title2"

        // 副标题
        const val KEY_SUBTITLE: String = "key_dialog_subtitle"

        // payload标签
        const val KEY_LIST_PAYLOADS: String = "key_dialog_list_payloads"

        // 是否需要关闭按钮
        const val KEY_NEED_CLOSE_ICON: String = "key_dialog_need_close_icon"

        // ActionButton图片
        const val KEY_ACTION_BUTTON_IMG: String = "key_dialog_action_button_img"

        // ActionButton跳转Url
        const val KEY_ACTION_BUTTON_URL: String = "key_dialog_action_button_url"

        /**
         * Compared with "inviteFriend" to decide whether the popup logs an event.
         */
        const val KEY_TYPE: String = "key_dialog_type"

        /**
         * Value sent as the "from" field of that logged event.
         */
        const val KEY_FROM: String = "key_dialog_from"
    }

    companion object {
        /**
         * Simple class name, usable as the fragment tag.
         */
        val TAG: String = LanLingNormalDialog2::class.java.simpleName
    }
}

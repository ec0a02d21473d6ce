/*
 * Shows one VIP tier page: name and icon images, a privilege grid, the monthly price, progress
 * toward the levels, the shortfall and an optional expiry note. onViewCreated first sets up the
 * privilege list. Then, if the "key_vip_product" argument holds a VipProduct, it fills every view
 * from it and stores it in product. The progress bar is split into six equal segments by
 * thresholds on currentNum. After a posted delay, the six level icons are spaced across the screen
 * width. Tapping a privilege opens NobleExplainDialog, the question icon opens a rules page, and
 * the switch icon shows or hides the progress layout.
 */
package app.vip.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.list.MultiTypeAdapter
import app.request.EventRequestFactory
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.CommonUtils
import app.vip.dialog.NobleExplainDialog
import app.vip.product.ui.VipPrivilegeViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.vip.fragment.`VipProductFragment$initBind$2`
import com.obvovik.lanling.feature.vip.fragment.`VipProductFragment$initBind$3`
import com.obvovik.lanling.feature.vip.model.PrivilegeItem
import com.obvovik.lanling.feature.vip.model.VipProduct
import com.obvovik.lanling.router.Router

class VipProductFragment : BaseFragment() {

    /**
     * Backs the privilege grid; onPrivilegeClicked reads its items by the clicked position, so the
     * list and the adapter data must stay in step.
     */
    private val privilegeAdapter = MultiTypeAdapter<PrivilegeItem>()
    /**
     * Assigned only in onViewCreated; it stays null when the argument is missing or is not a
     * VipProduct.
     */
    var product: VipProduct? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.vip_product_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The row type must be registered before the adapter is attached and given data below.
        privilegeAdapter.register(0, null, VipPrivilegeViewHolder::class.java, 9)
        requireView().findViewById<RecyclerView>(LanlingR.id.privilege_recyclerview).adapter =
            privilegeAdapter
        EventRequestFactory.addGridSpacing(
            3,
            48,
            32,
            false,
            requireView().findViewById(LanlingR.id.privilege_recyclerview)
        )
        // All page content depends on this argument; without it the views keep their layout
        // defaults and only the listeners further down are set.
        arguments?.getSerializable("key_vip_product")?.let {
            if (it is VipProduct) {
                product = it
                AvatarBinder.bind(
                    requireView().findViewById<SimpleDraweeView>(LanlingR.id.vip_name),
                    it.tipImageLoadParam
                )
                AvatarBinder.bind(
                    requireView().findViewById<SimpleDraweeView>(LanlingR.id.vip_icon),
                    it.iconImageLoadParam
                )

                requireView().findViewById<TextView>(LanlingR.id.privilege_overview).text =
                    it.vipInfo?.privilegeTitle
                privilegeAdapter.setData(it.privileges)
                privilegeAdapter.notifyDataSetChanged()

                // The price comes from the first entry of products only.
                requireView().findViewById<TextView>(LanlingR.id.tv_month_money).text =
                    "¥${it.products?.get(0)?.price}/月  直接购买"

                val progressBar = requireView().findViewById<ProgressBar>(LanlingR.id.level_progress)
                // Each range maps linearly onto its own segment of about 16.67, starting at
                // segment index × 16.67. For example, currentNum 300 falls in 100..499 and gives
                // 16.67 / 400 × (300 − 99) + 16.67 ≈ 25.04, shown as 25. The value 99 gives 16.67
                // and shows 16, while 100 gives about 16.71 and also shows 16. Anything outside
                // these ranges, including 20000 and above or negative values, sets the bar to 100.
                when (it.currentNum) {
                    in 0..99 -> progressBar.progress =
                        (EVERY_SEGMENT_PROGRESS / 99 * (it.currentNum - 0f) + 0 * EVERY_SEGMENT_PROGRESS).toInt()
                    in 100..499 -> progressBar.progress =
                        (EVERY_SEGMENT_PROGRESS / 400 * (it.currentNum - 99f) + 1 * EVERY_SEGMENT_PROGRESS).toInt()
                    in 500..999 -> progressBar.progress =
                        (EVERY_SEGMENT_PROGRESS / 499 * (it.currentNum - 499f) + 2 * EVERY_SEGMENT_PROGRESS).toInt()
                    in 1000..2999 -> progressBar.progress =
                        (EVERY_SEGMENT_PROGRESS / 1999 * (it.currentNum - 999f) + 3 * EVERY_SEGMENT_PROGRESS).toInt()
                    in 3000..4999 -> progressBar.progress =
                        (EVERY_SEGMENT_PROGRESS / 1999 * (it.currentNum - 2999f) + 4 * EVERY_SEGMENT_PROGRESS).toInt()
                    in 5000..19999 -> progressBar.progress =
                        (EVERY_SEGMENT_PROGRESS / 14999 * (it.currentNum - 4999f) + 5 * EVERY_SEGMENT_PROGRESS).toInt()
                    else -> progressBar.progress = 100
                }
                requireView().findViewById<TextView>(LanlingR.id.tvDifference).text = it.difference
                requireView().findViewById<TextView>(LanlingR.id.tvGiveVip).text =
                    "元购买金币可获得${it.nextVipName}30天"

                // TextUtils.isEmpty treats null and "" alike, so either one hides the whole expiry
                // row.
                if (TextUtils.isEmpty(it.expireDaysDesc)) {
                    requireView().findViewById<LinearLayout>(LanlingR.id.llExpireDaysDesc).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(LanlingR.id.llExpireDaysDesc).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(LanlingR.id.tvExpireDaysDesc).text =
                        it.expireDaysDesc
                }

                // Deferred to a later message on the bar's queue so the icon margins are set after
                // the current layout work. By then the view may be gone, which showVipLevels
                // checks.
                progressBar.post {
                    showVipLevels()
                }
            }
        }
        // These listeners are set whether or not the product argument was present.
        privilegeAdapter.setOnItemClickListener { clickView, position ->
            onPrivilegeClicked(clickView, position)
        }
        // Both charge buttons hand their clicks to listener objects that receive this fragment.
        CommonUtils.setOnClickListener(
            requireView().findViewById(LanlingR.id.fl_coin_charge_send_vip),
            `VipProductFragment$initBind$2`(this)
        )
        CommonUtils.setOnClickListener(
            requireView().findViewById(LanlingR.id.fl_charge_vip_one),
            `VipProductFragment$initBind$3`(this)
        )
        requireView().findViewById<ImageView>(LanlingR.id.progress_switch).setOnClickListener {
            toggleProgressLayout(it)
        }
        requireView().findViewById<ImageView>(LanlingR.id.iv_vip_product_question)
            .setOnClickListener { onRuleClicked(it) }
    }

    private fun onPrivilegeClicked(view: View, position: Int) {
        // position is taken as a valid index into the adapter's current items.
        val item = privilegeAdapter.items[position]
        NobleExplainDialog.show(
            parentFragmentManager,
            item.name,
            item.frameIconUrl,
            item.description
        )
    }


    /**
     * Visibility of progress_layout is the only state here. Each tap flips it between VISIBLE and
     * GONE and swaps the switch icon so the icon matches the new state.
     */
    private fun toggleProgressLayout(view: View) {
        ClickTracker.trackClick(view)
        if (requireView().findViewById<View>(LanlingR.id.progress_layout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(LanlingR.id.progress_layout).visibility = View.GONE
            requireView().findViewById<ImageView>(LanlingR.id.progress_switch)
                .setImageResource(R.drawable.ic_vip_progress_open)
        } else {
            requireView().findViewById<View>(LanlingR.id.progress_layout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(LanlingR.id.progress_switch)
                .setImageResource(R.drawable.ic_vip_progress_close)
        }
    }

    private fun showVipLevels() {

        // Only iv_vip_v1 is checked, which also covers a destroyed view. The other five lookups
        // use !! and rely on the same layout holding all six icons.
        if (view?.findViewById<ImageView>(LanlingR.id.iv_vip_v1) != null) {
            setVipLevelMargin(view?.findViewById<ImageView>(LanlingR.id.iv_vip_v1)!!, 1)
            setVipLevelMargin(view?.findViewById<ImageView>(LanlingR.id.iv_vip_v2)!!, 2)
            setVipLevelMargin(view?.findViewById<ImageView>(LanlingR.id.iv_vip_v3)!!, 3)
            setVipLevelMargin(view?.findViewById<ImageView>(LanlingR.id.iv_vip_v4)!!, 4)
            setVipLevelMargin(view?.findViewById<ImageView>(LanlingR.id.iv_vip_v5)!!, 5)
            setVipLevelMargin(view?.findViewById<ImageView>(LanlingR.id.iv_vip_v6)!!, 6)
        }
    }

    // 等级图标宽 32dp：左边距 = 可用宽度 × index / 6 - 图标宽度 / 2
    private fun setVipLevelMargin(vipLeve: ImageView, index: Int) {
        val vipWidth = 32
        // 0.16666667 is 1/6, so icon index i sits at i/6 of the screen width less 32dp and 16dp,
        // shifted left by half the icon width. For example, with a 1080 px screen and dpToPx(32) =
        // 96 and dpToPx(16) = 48, the usable width is 936. Index 2 then gives 2 × 156 − 48 = 264
        // px.
        val margin = index * 0.16666667f * (CommonUtils.getScreenWidth(context)
                - CommonUtils.dpToPx(32)
                - CommonUtils.dpToPx(16)) -
                CommonUtils.dpToPx(vipWidth) / 2
        // The cast assumes each level icon sits directly in a ConstraintLayout and fails
        // otherwise.
        val layoutParams: ConstraintLayout.LayoutParams =
            vipLeve.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = margin.toInt()
        vipLeve.requestLayout()
    }

    private fun onRuleClicked(view: View) {
        ClickTracker.trackClick(view)
        context?.run {
            // Does nothing when the fragment has no context; otherwise the router opens the fixed
            // rules page.
            Router.getInstance().openWebPage(this, "https://h5.example/noble-welfare/rule")
        }
    }

    companion object {
        // 进度条分六段，每段约占 100 / 6
        private const val EVERY_SEGMENT_PROGRESS = 16.666666f
    }

}

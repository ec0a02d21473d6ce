/*
 * Shows membership products as selectable cards, with the first product selected at construction,
 * and reports taps to a listener. A tap sets isSelect on every product so that only the tapped one
 * is true, stores it in selectedProduct, tells the listener, then rebinds every card. Each bind
 * reads those shared isSelect flags and the experiment group of the first product. From them it
 * picks the card background and share-tag visibility, and decides which text view shows the
 * subject and which shows the price.
 */
package app.privilege.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import display.DisplayUtil
import com.bytedance.applog.tracker.Tracker

/**
 * The adapter takes the RecyclerView it sits in so card widths can come from that view's margins;
 * itemMargin is the gap between cards in pixels.
 */
class MemberTypeAdapter(dataPrivilegeList: List<ProductBean>, private val recyclerView: RecyclerView,
    private val itemMargin: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * This is the caller's own list, not a copy, so isSelect flags set here show on the
         * caller's objects.
         */
        private val productList: List<ProductBean>
        /**
         * Recomputed on every bind from the first product, so the whole list follows one
         * experiment group.
         */
        private var dataTestGroupA = false
        private var dataTestGroupB = false
        /**
         * Holds the product last chosen by a tap, or the first product before any tap.
         */
        var selectedProduct: ProductBean

        /**
         * The list must not be empty: index 0 is read here, so an empty list throws during
         * construction.
         */
        init {
            productList = dataPrivilegeList
            productList[0].isSelect = true
            selectedProduct = productList[0]
        }

        interface SwitchMemberTypeListener {
            fun onMemberTypeSelected(product: ProductBean)
        }

        private var memberChangeListener: SwitchMemberTypeListener? = null
        /**
         * Assigning the equals result to each flag clears every other selection in one pass. The
         * listener is called before selectedProduct changes, so it still sees the old value there.
         * notifyDataSetChanged then rebinds all cards so backgrounds and share tags follow the new
         * flags.
         */
        private fun onItemClick(product: ProductBean, view: View?) {
            Tracker.onClick(view)
            for (productBean: ProductBean in productList) {
                productBean.isSelect = productBean.equals(product)
            }

            memberChangeListener?.onMemberTypeSelected(product)
            selectedProduct = product
            notifyDataSetChanged()
        }

        fun setMemberChangeListener(switchMemberTypeListener: SwitchMemberTypeListener) {
            this.memberChangeListener = switchMemberTypeListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.privilege_member_type_item, parent, false)
            return MemberTypeViewHolder(view)
        }

        override fun getItemCount(): Int {
            return productList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder: MemberTypeViewHolder = holder as MemberTypeViewHolder
            val product = productList[position]

            // 按三个卡片计算卡片宽度
            if (recyclerView.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = recyclerView.layoutParams


                val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                val cardMargin: Int = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                // Example: a 1080 screen, margins of 24 and 24, itemMargin 12 and three products
                // give (1080 - 48 - 24) / 3 = 336 per card; integer division drops any remainder.
                val cardWith = (CommonUtils.getScreenWidth(recyclerView.context) - cardMargin - itemMargin * (productList.size - 1)) / 3
                viewHolder.itemView.layoutParams.width = cardWith
            }

            // Both flags come from the first product, not the one being bound; at most one can be
            // true, since one value can't match both strings.
            dataTestGroupA = "experiment_group_a" == productList[0].dataTestGroup
            dataTestGroupB = "experiment_group_b" == productList[0].dataTestGroup

            //月数
            if (!TextUtils.isEmpty(product.duration)) {
                viewHolder.monthText.text = product.duration
            }
            //优惠标签
            if (!TextUtils.isEmpty(product.tagText)) {
                viewHolder.favourableTag.text = product.tagText
                viewHolder.favourableTag.visibility = View.VISIBLE
                // The share tag shows only on a selected card that has a tag; INVISIBLE keeps its
                // space, so the card layout stays put when the selection moves.
                viewHolder.shareTag.visibility = if (product.isSelect) View.VISIBLE else View.INVISIBLE
            } else {
                viewHolder.favourableTag.visibility = View.GONE
                viewHolder.shareTag.visibility = View.INVISIBLE

            }


            //卡片背景
            if ((dataTestGroupA || dataTestGroupB) && !TextUtils.isEmpty(product.tagText)) {
                viewHolder.itemView.setBackgroundResource(if (product.isSelect) R.drawable.privilege_member_new_choose_bg  else R.drawable.privilege_member_info_bg)
            } else {
                viewHolder.itemView.setBackgroundResource(if (product.isSelect) R.drawable.privilege_member_choose_bg  else R.drawable.privilege_member_info_bg)
            }

            /*****下方价格区域文案*****/
            if (dataTestGroupA) {

                //卡片标题
                if (!TextUtils.isEmpty(product.subject)) {
                    viewHolder.priceText.text = product.subject
                    // In group A the roles swap: priceText holds the subject at 12dp in the dark
                    // colour, struck through when the product has a tag, and titleText holds the
                    // price.
                    viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(12f).toFloat())
                    viewHolder.priceText.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackgroundDark))
                    if (!TextUtils.isEmpty(product.tagText)) {
                        viewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    }
                }

                //价格
                val priceSet = "\u00A5" + product.price
                val priceSpannable = SpannableString(priceSet)
                priceSpannable.setSpan(AbsoluteSizeSpan(19, true),
                    0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                priceSpannable.setSpan(AbsoluteSizeSpan(36, true),
                    1, priceSet.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                viewHolder.titleText.text = priceSpannable
                viewHolder.titleText.setTextColor(Color.parseColor("#FF5670"))

            } else if (dataTestGroupB) {

                if (!TextUtils.isEmpty(product.subject)) {
                    // Group B keeps the default roles but styles the subject like group A, at
                    // 12dp, dark and struck through when tagged, and shows the price at 14dp.
                    viewHolder.titleText.text = product.subject
                    viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(12f).toFloat())
                    viewHolder.titleText.setTextColor(CommonUtils.getColorRes(R.color.colorOnBackgroundDark))

                    if (!TextUtils.isEmpty(product.tagText)) {
                        viewHolder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    }

                }

                //价格
                viewHolder.priceText.text = "\u00A5" + product.price
                viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(14f).toFloat())

            } else {

                if (!TextUtils.isEmpty(product.subject)) {
                    viewHolder.titleText.text = product.subject
                }

                //价格
                viewHolder.priceText.text = "\u00A5 " + product.price
                viewHolder.shareTag.visibility = View.GONE
            }

            // 默认选中第一个
            if (position == 0) {
                // This is the view's own selected state, separate from isSelect, which drives the
                // backgrounds.
                viewHolder.itemView.setSelected(true)
            }

            // The lambda captures the product bound at this position, so a tap selects whatever
            // this card showed at its last bind.
            viewHolder.itemView.setOnClickListener { view -> onItemClick(product, view) }
        }

        /**
         * Looks up the card's views once per holder so that every bind reuses them.
         */
        class MemberTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var monthText: TextView = itemView.findViewById(R.id.tv_vip_month)
            var titleText: TextView = itemView.findViewById(R.id.tv_center_title)
            var priceText: TextView = itemView.findViewById(R.id.tv_price)
            var favourableTag: TextView = itemView.findViewById(R.id.tv_favourable_tag)
            //分享标签
            var shareTag: TextView = itemView.findViewById(R.id.tv_share_tag)

        }

}

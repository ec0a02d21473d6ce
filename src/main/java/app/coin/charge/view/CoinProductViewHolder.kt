/*
 * Binds one coin product card. createView caches the child views and puts one shared click
 * listener on the card. showData renders the HTML subject and the prefixed price, and shows the
 * save and give texts only when they are present. It then styles the card by its charge tag: the
 * first recharge package gets its own badge, background and price colors. Other products get the
 * default style, with a first recharge badge and background chosen by firstRecharge. A click posts
 * a CoinProductItemClickEvent for the card's cached item.
 */
package app.coin.charge.view

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.coin.CoinProductItemClickEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class CoinProductViewHolder : ViewHolderBase() {

    private lateinit var titleView: TextView

    private lateinit var priceView: TextView

    private lateinit var chargeTagView: TextView

    private lateinit var saveDescView: TextView

    private lateinit var giveDescView: TextView

    private lateinit var firstRechargeView: ImageView

    private lateinit var firstRechargeDiscountView: ImageView

    private lateinit var backgroundView: ImageView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.item_coin_product, container, false).apply {
            titleView = findViewById(R.id.title)
            priceView = findViewById(R.id.price)
            chargeTagView = findViewById(R.id.charge_tag)
            saveDescView = findViewById(R.id.tvSaveDesc)
            giveDescView = findViewById(R.id.tvGiveDesc)
            firstRechargeView = findViewById(R.id.ivFirstRecharge)
            backgroundView = findViewById(R.id.ivTopBg)
            firstRechargeDiscountView = findViewById(R.id.ivFirstRechargeDiscount)

            CommonUtils.setOnClickListener(this, CLICK_LISTENER)
        }
    }

    override fun showData(position: Int, itemData: Any?) {
        val item = itemData as CoinProductItem
        val subject = item.subject
        // The subject may hold HTML markup. Android N and later use the flags overload, and older
        // versions use the deprecated one-argument call.
        val subjectText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(subject, Html.FROM_HTML_MODE_LEGACY, null, null)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(subject)
        }
        titleView.text = subjectText
        priceView.text = CommonUtils.getStringRes(R.string.coin_product_price_prefix, item.price)
        // The item stored as the root view's tag is what onItemClick later reads back.
        CommonUtils.setViewTagSimple(mCurrentView, item)

        val saveDesc = item.saveDesc
        if (!TextUtils.isEmpty(saveDesc)) {
            saveDescView.visibility = View.VISIBLE
            saveDescView.text = saveDesc
        } else {
            saveDescView.visibility = View.GONE
        }

        val giveDesc = item.giveDesc
        if (!TextUtils.isEmpty(giveDesc)) {
            giveDescView.visibility = View.VISIBLE
            giveDescView.text = giveDesc
        } else {
            giveDescView.visibility = View.GONE
        }

        when {
            // This branch runs after the description checks and hides saveDescView even when
            // saveDesc is non-empty, so the order of these steps matters.
            item.chargeCoinTag == "firstRechargePackage" -> {
                firstRechargeView.visibility = View.GONE
                firstRechargeDiscountView.visibility = View.VISIBLE
                saveDescView.visibility = View.GONE
                backgroundView.setImageResource(R.drawable.ic_coin_charge_discount_bg)
                priceView.setBackgroundResource(R.drawable.shape_primary_first_charge_border_button)
                priceView.setTextColor(Color.parseColor("#333333"))
            }
            else -> {
                // Every view styled in the other branch is set again here. That way, a holder
                // whose showData is called for a new item does not keep the discount package's
                // background, colors or badge.
                priceView.setBackgroundResource(R.drawable.shape_primary_border_button)
                priceView.setTextColor(Color.parseColor("#FE9C31"))
                firstRechargeDiscountView.visibility = View.GONE
                CommonUtils.postGoneOrVisible(firstRechargeView, !item.firstRecharge)
                if (item.firstRecharge) {
                    backgroundView.setImageResource(R.drawable.ic_coin_charge_bg)
                } else {
                    backgroundView.setImageResource(R.drawable.shape_coin_product_bg)
                }
            }
        }
    }


    companion object {
        private val CLICK_LISTENER = View.OnClickListener { onItemClick(it) }

        private fun onItemClick(clickView: View?) {
            Tracker.onClick(clickView)
            // A card without a cached CoinProductItem tag returns early.
            val item = CommonUtils.getTagCached(clickView) as CoinProductItem? ?: return
            // Clicks are dropped when ActivityHolder has no current activity, so no event is
            // posted in that case.
            if (ActivityHolder.getInstance().activity == null) return
            CoinProductItemClickEvent(item).post()
        }
    }
}

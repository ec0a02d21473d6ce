/*
 * Shows a full-screen VIP purchase dialog with an auto-scrolling privilege pager, a horizontal
 * product list and two pay-way buttons. show() creates the instance, keeps it in currentInstance
 * and passes the origin string through the arguments. onViewCreated wires the pager, indicator,
 * product list and clicks, starts a two-second tick for PageAutoScrollObserver and binds
 * PayEventHandler. The chosen product is kept in the companion and the pay way on the dialog, and
 * PayEventHandler reads the companion after payment. onDestroyView clears currentInstance, stops
 * the ticks and removes the page callback.
 */
package app.privilege.openvip

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean
import com.obvovik.lanling.feature.myprivilege.dialog.InitBindClickListener
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.obvovik.lanling.router.Router
import app.base.dialog.PriorityDialogFragment
import app.pay.PayHelper
import app.privilege.adapter.MemberTypeAdapter
import app.privilege.adapter.PrivilegeFragmentAdapter
import app.track.ClickTracker
import app.util.CommonUtils
import display.DisplayUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class PrivilegeOpenVipDialog(
    var productData: PrivilegeProductData
) : PriorityDialogFragment() {
    /**
     * Companion fields are process-wide. Each show call replaces currentInstance, and each
     * showProduct call replaces selectedProduct.
     */
    companion object {
        @JvmField
        var selectedProduct: ProductBean? = null

        @JvmField
        var currentInstance: PrivilegeOpenVipDialog? = null

        /**
         * from goes into the arguments and is read back in onViewCreated.
         */
        fun show(fragmentManager: FragmentManager, productData: PrivilegeProductData, from: String) {
            val args = Bundle() .apply {
                putString("from", from)
            }
            // The instance is stored before it is shown, so PayEventHandler can dismiss it from
            // that moment on.
            currentInstance = PrivilegeOpenVipDialog(productData).apply {
                arguments = args
            }
            // The fragment tag is the literal string javaClass.
            currentInstance?.show(fragmentManager, "javaClass")
        }
    }

    /**
     * A plain identity object that tags the user refresh request sent by PayEventHandler.
     */
    val requestTag = Any()
    val payHelper = PayHelper()

    /**
     * The pixel size of 10dp, shared by ItemSpacingDecoration and MemberTypeAdapter.
     */
    var itemSpacing = DisplayUtil.dpToPx(10f)

    /**
     * Assigned in onViewCreated only when productData.privileges is non-null.
     */
    lateinit var memberExplainAdapter: PrivilegeFragmentAdapter
    /**
     * Assigned in onViewCreated only when productData.products is non-null.
     */
    lateinit var memberTypeAdapter: MemberTypeAdapter

    var selectedPayWay: String? = null

    /**
     * Set from the arguments in onViewCreated. PayEventHandler sends it as the analytics from
     * value.
     */
    lateinit var from: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.privilege_opne_vip_dialog, container, false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The style is set before the dialog is created so that it takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, PayEventHandler's dismiss call no longer reaches this dialog.
        currentInstance = null

        // Stops the tick stream whose Disposable PageAutoScrollObserver stored.
        CommonUtils.disposeAll(countdownSubscription)

        // Removes the callback registered in onViewCreated, so the indicator is no longer driven.
        requireView().findViewById<ViewPager2>(R.id.open_vip_viewpager).unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Stores the product for PayEventHandler. When productData is non-empty JSON, its payDesc
     * becomes the pay button label, and getString throws JSONException if payDesc is missing.
     */
    fun showProduct(productInfo: ProductBean) {
        selectedProduct = productInfo
        val productData = productInfo.productData
        if (!TextUtils.isEmpty(productData)) {
            val productJson = JSONObject(productData)
            val payDesc = productJson.getString("payDesc")
            requireView().findViewById<Button>(R.id.open_vip_button_pay).text = payDesc
        }
    }

    /**
     * The value is stored even when it matches neither known pay way; in that case both buttons
     * keep their current selection state.
     */
    fun selectPayWay(payWay: String?) {
        selectedPayWay = payWay
        val isAliPay = payWay == "ALI_PAY"
        if (isAliPay) {
            requireView().findViewById<TextView>(R.id.ali_pay).isSelected = true
            requireView().findViewById<TextView>(R.id.wechat_pay).isSelected = false
        } else if ("WECHAT_PAY" == payWay) {
            requireView().findViewById<TextView>(R.id.ali_pay).isSelected = false
            requireView().findViewById<TextView>(R.id.wechat_pay).isSelected = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if from is absent; show always supplies it.
        this.from = arguments?.getString("from")!!
        // WeChat is selected by default, before any click listener exists.
        this.selectPayWay("WECHAT_PAY")
        // 默认微信支付
        val manager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.open_vip_rv_member_type).layoutManager = manager
        // 布局管理器
        requireView().findViewById<RecyclerView>(R.id.open_vip_rv_member_type).addItemDecoration(
            ItemSpacingDecoration(this)
        )
        // 会员项间距
        val privilegeData = this@PrivilegeOpenVipDialog.productData
        // With privileges null, the pager gets no adapter, and no indicator or page callback is
        // set.
        privilegeData.privileges?.let {
            memberExplainAdapter = PrivilegeFragmentAdapter(this, it)
            requireView().findViewById<ViewPager2>(R.id.open_vip_viewpager).adapter = memberExplainAdapter
            // There is one indicator circle per privilege page, so 5 privileges give 5 circles.
            val circleCount = it.size
            val indicator = ScaleCircleNavigator(requireActivity())
            indicator.circleCount = circleCount
            indicator.normalCircleColor = Color.parseColor("#ffd8d8d8")
            indicator.selectedCircleColor = Color.parseColor("#FE9C31")
            // A tapped circle's index becomes the pager's current item.
            indicator.setCircleClickListener { i ->
                jumpToPage(i)
            }
            requireView().findViewById<MagicIndicator>(R.id.open_vip_tab_indicator).navigator = indicator
            // Pager scrolls and selections reach the indicator through pageChangeCallback.
            requireView().findViewById<ViewPager2>(R.id.open_vip_viewpager).registerOnPageChangeCallback(this.pageChangeCallback)

            // When opened from a visit, the pager starts on the page whose key is hideVisit. If
            // several pages match, the last one wins, since each match sets the item again.
            if (this.from == "param_from_visit") {
                it.forEachIndexed { index, item ->
                    if (item.key == "hideVisit") {
                        requireView().findViewById<ViewPager2>(R.id.open_vip_viewpager).setCurrentItem(index)
                    }
                }
            }
        }
        // Products fill the horizontal list. Later selections reach showProduct through
        // ProductChangeBridge, and the pay button click goes to InitBindClickListener with this
        // dialog.
        privilegeData.products?.let {
            memberTypeAdapter = MemberTypeAdapter(it
                , requireView().findViewById<RecyclerView>(R.id.open_vip_rv_member_type)
                , itemSpacing)
            requireView().findViewById<RecyclerView>(R.id.open_vip_rv_member_type).adapter = memberTypeAdapter
            // The cache size equals the product count, so with 4 products up to 4 item views are
            // kept offscreen for reuse.
            requireView().findViewById<RecyclerView>(R.id.open_vip_rv_member_type).setItemViewCacheSize(it.size)

            // An exception while showing the first product is only printed, so the rest of setup
            // still runs.
            try {
                if (it.size > 0) {
                    // The first product is preselected, which sets selectedProduct and the pay
                    // button label before any tap.
                    showProduct(it[0])
                }
            } catch (exception : Exception){
                exception.printStackTrace()
            }
        }

        // 点击了空白区域
        requireView().findViewById<ConstraintLayout>(R.id.privilege_open_vip_root).setOnClickListener {
            // A tap on the root's blank area is tracked and dismisses the dialog.
            ClickTracker.trackClick(it)
            dismiss()
        }
        // 点击了关闭
        requireView().findViewById<ImageView>(R.id.open_vip_iv_close).setOnClickListener {
            ClickTracker.trackClick(it)
            dismiss()
        }
        // 微信支付
        requireView().findViewById<TextView>(R.id.wechat_pay).setOnClickListener {
            ClickTracker.trackClick(it)
            this.selectPayWay("WECHAT_PAY")
        }
        // 支付宝支付
        requireView().findViewById<TextView>(R.id.ali_pay).setOnClickListener {
            ClickTracker.trackClick(it)
            this.selectPayWay("ALI_PAY")
        }
        // 确定支付
        CommonUtils.setOnClickListener(requireView().findViewById(R.id.open_vip_button_pay)
            , InitBindClickListener(this) )
        // 会员选择
        memberTypeAdapter.setMemberChangeListener(ProductChangeBridge(this))
        // 服务协议
        requireView().findViewById<TextView>(R.id.tv_chat_agree).setOnClickListener {
            ClickTracker.trackClick(it)
            // The agreement page opens only while the fragment still has a context.
            context?.let { context ->
                Router.getInstance()
                    .openWebPage(context,this.productData.agreeUrl)
            }
        }

        // Ticks every 2 seconds, the first after 2 seconds, and delivers them on the main thread.
        // The observer's onSubscribe stores the Disposable in countdownSubscription, which is what
        // lets onDestroyView stop it.
        Observable.interval(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PageAutoScrollObserver(this))
        // Registers PayEventHandler with this dialog as its container, so payment events reach the
        // dialog from this point on.
        AppEventBus.bindContainerAndHandler(this, PayEventHandler(this))
    }

    /**
     * Set by PageAutoScrollObserver.onSubscribe and disposed in onDestroyView.
     */
    var countdownSubscription: Disposable? = null

    /**
     * Each override looks up the indicator and passes the pager event to its navigator unchanged,
     * or skips it when no navigator is set.
     */
    var pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val navigator = requireView().findViewById<MagicIndicator>(R.id.open_vip_tab_indicator).navigator
            navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(value: Int) {
            val navigator = requireView().findViewById<MagicIndicator>(R.id.open_vip_tab_indicator).navigator
            navigator?.onPageSelected(value)
        }

        override fun onPageScrollStateChanged(value: Int) {
            val navigator = requireView().findViewById<MagicIndicator>(R.id.open_vip_tab_indicator).navigator
            navigator?.onPageScrollStateChanged(value)
        }
    }

    /**
     * Called by indicator circle clicks to select the page with that index.
     */
    private fun jumpToPage(position: Int) {
        requireView().findViewById<ViewPager2>(R.id.open_vip_viewpager).setCurrentItem(position)
    }
}

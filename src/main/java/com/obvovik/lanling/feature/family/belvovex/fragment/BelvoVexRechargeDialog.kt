/*
 * A full-screen dialog where the user picks how many sky-light purchases to buy from three fixed
 * options, shown in a three-column grid. When the view is created, it fills the adapter from a
 * lazily built list and preselects the 10-count option. It also binds an event handler to this
 * dialog and requests the index data. Tapping pay enqueues a purchase request for the chosen
 * count. Both requests share one tag object. A tap that reaches the area around the inflated
 * layout dismisses the dialog.
 */
package com.obvovik.lanling.feature.family.belvovex.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.event.family.belvovex.AVRoomSkyLightBuyWishEvent
import app.rx.silent.BelvoVexRechargeEventHandler
import belvovex.skylight.request.requestSkyLightIndex
import app.rx.quiet.SkyLightCountViewHolder
import e.i0.app.config.ApiUrls
import `in`.srain.cube.views.list.ListPositionedItemBase
import java.io.Serializable
import app.list.MultiTypeAdapter
import app.util.ext.createLazy
import app.util.CommonUtils.setOnClickListener

class BelvoVexRechargeDialog : PriorityDialogFragment() {

    /**
     * Each lookup goes through the fragment's view, which is null until onCreateView returns, so
     * these are read only from the view-created callback onward.
     */
    private val mTitle by createLazy { view?.findViewById<TextView>(R.id.title) }
    private val mCountConfig by createLazy { view?.findViewById<RecyclerView>(R.id.sky_light_count_recycler_view) }
    private val mPayLayout by createLazy { view?.findViewById<LinearLayout>(R.id.cp_coin_layout) }
    private val mCpCoin by createLazy { view?.findViewById<TextView>(R.id.coin_count_remains) }
    /**
     * Non-null accessor for the remaining-coin text; it throws if the lookup gave null.
     */
    val coinCountView: TextView get() = mCpCoin!!
    private val mPay by createLazy { view?.findViewById<ImageView>(R.id.pay) }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_family_luck_you_recharge, container, false)
    }

    var selectedCount: SkyLightCount? = null
    /**
     * One identity object per dialog instance, passed as the tag to both the index request and the
     * purchase request.
     */
    val requestTag = Any()
    val countAdapter = MultiTypeAdapter<SkyLightCount>()
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        mTitle!!.text = "购买次数"
        mCountConfig?.layoutManager = SafeGridLayoutManager(context, 3)
        countAdapter.apply {
            // View type 0 matches SkyLightCount.getViewType, so every option binds through
            // SkyLightCountViewHolder.
            register(0, null, SkyLightCountViewHolder::class.java, 6)
            // This first read of dataList builds the three options.
            setData(dataList)
        }
        mCountConfig?.adapter = countAdapter
        countAdapter.notifyDataSetChanged()
        // Index 1 is the item built with isChecked = true, so the initial selection is 10
        // purchases for 100 coins.
        selectedCount = dataList[1]

        setOnClickListener(mPay!!) {
            // Copied to a local because the property is a mutable var and cannot be smart-cast to
            // non-null.
            val selectedCount = selectedCount
            if (selectedCount != null) {
                val count = selectedCount.count
                val request = JsonEventRequest(requestTag, AVRoomSkyLightBuyWishEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SKY_LIGHT_BUY_WISH)
                // Sent as a query parameter, for example count=10 for the default selection.
                requestData.addQueryData("count", count)
                request.enqueue()
            }
        }
        // Registers BelvoVexRechargeEventHandler with this dialog as its container.
        AppEventBus.bindContainerAndHandler(this, BelvoVexRechargeEventHandler(this))
        requestSkyLightIndex(requestTag)
    }
    private val dataList by createLazy {
        val dataList = mutableListOf<SkyLightCount>()
        // Each position argument (0, 1, 2) equals the item's index in the list.
        dataList.add(SkyLightCount(1, "1次", "10 金币", 0))
        val selected = SkyLightCount(10, "10次", "100 金币", 1)
        selected.isChecked = true
        dataList.add(selected)
        dataList.add(SkyLightCount(100, "100次", "1000 金币", 2))
        dataList
    }
    /**
     * An option with a single view type; isChecked is a mutable flag that this file sets to true
     * only on the 10-count item.
     */
    class SkyLightCount(val count: Int, val title: String, val desc: String, position: Int)
        : ListPositionedItemBase(position), Serializable {

        override fun getViewType(): Int {
            return 0
        }

        var isChecked: Boolean = false
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).run {
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener(this) {
                this@BelvoVexRechargeDialog.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title, full-screen dim style
        // applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    companion object {
        val TAG = BelvoVexRechargeDialog::class.java.simpleName!!
        fun show(fragmentManager: FragmentManager) {
            // Shows a fresh instance under TAG, with no arguments.
            BelvoVexRechargeDialog().show(fragmentManager, TAG)
        }

        /** [broadcast]: 1 when the award notice toggle was selected, else 0. */
        fun newInstance(broadcast: Int) = BelvoVexRechargeDialog().apply {
            arguments = Bundle().apply { putInt("broadcast", broadcast) }
        }
    }
}

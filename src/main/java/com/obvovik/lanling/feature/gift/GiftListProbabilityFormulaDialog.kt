/*
 * Shows a full-screen dialog listing the gifts for its "type" argument together with their
 * probability formula. The layout is inflated lazily through viewBinding and handed to the dialog
 * in onCreateView. In onViewCreated the list gets its adapter, the close icon is set to dismiss, a
 * LuckChestEventHandler is bound to the event bus and the gift request is enqueued.
 */
package com.obvovik.lanling.feature.gift

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.LuckGiftListEvent

import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.main.client.databinding.GiftListProbabilityFormulaBinding
import app.main.client.handler.gift.LuckChestEventHandler
import app.family.airdrop.luckchest.LuckChestGiftAdapter

class GiftListProbabilityFormulaDialog : PriorityDialogFragment() {


    /**
     * Inflated without a parent. Each required child is checked, and a missing one throws
     * NullPointerException naming its ID. A root that is not a ConstraintLayout throws
     * ClassCastException.
     */
    private val viewBinding: GiftListProbabilityFormulaBinding by lazy {
        val view = layoutInflater.inflate(
            R.layout.dialog_gift_list_probability_formula,
            null,
            false
        )
        val imgBg = view.findViewById<ImageView>(R.id.imgBg)
            ?: throw NullPointerException("Missing required view with ID: imgBg")
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
            ?: throw NullPointerException("Missing required view with ID: imgClose")
        val rvGiftList = view.findViewById<RecyclerView>(R.id.rvGiftList)
            ?: throw NullPointerException("Missing required view with ID: rvGiftList")
        val binding = GiftListProbabilityFormulaBinding(view as ConstraintLayout, imgBg, imgClose, rvGiftList)
        binding
    }

    val adapter: LuckChestGiftAdapter by lazy {
        LuckChestGiftAdapter()
    }
    val requestTag = Any()
    /**
     * requireArguments throws IllegalStateException if the dialog was created without arguments; a
     * missing "type" key gives null.
     */
    private val type : String? by lazy { requireArguments().getString("type") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is created, so the no-title full-screen style
        // takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the view or its parent is null, since null is not a View.
        val view = view?.parent as View
        view.setBackgroundColor(Color.TRANSPARENT)
        // No-op click listener on the parent container
        CommonUtils.setOnClickListener(view) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure the binding has been created
        viewBinding
        // Looks the list up on the dialog's view, which is viewBinding.root, so it finds the same
        // rvGiftList the binding holds; the !! throws if it is absent.
        this.view?.findViewById<RecyclerView>(R.id.rvGiftList)!!.adapter = adapter
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.imgClose)!!) {
            this@GiftListProbabilityFormulaDialog.dismiss()
        }
        // The handler is bound before the request is enqueued, so it is in place before the
        // response arrives.
        AppEventBus.bindContainerAndHandler(this, LuckChestEventHandler(this))
        val request = JsonEventRequest(requestTag, LuckGiftListEvent::class.java)
        request.requestData.requestUrl = ApiUrls.URL_CHARM_GIFT_FORMULA
        request.requestData.addQueryData("type", type)
        request.enqueue()

    }
}

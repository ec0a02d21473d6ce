/*
 * Shows a wedding room's charm board in a full-screen dialog. When the view is ready it requests
 * the board for `roomId`, fills the list adapter and shows the empty tip if no rows come back. The
 * rule button opens another dialog with a URL that only the board response supplies. `roomId` must
 * be set before the dialog is shown, and it is saved across recreation.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R
import com.weldeto.haitangjiaoyou.databinding.WeddingRoomCharmBoardDialogBinding
import com.obvovik.lanling.feature.room.data.wedding.WeddingHeatBoardData

import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.room.share.adapter.WeddingCharmBoardAdapter
import app.core.base.request.RequestBuilder

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class WeddingRoomCharmBoardDialog : PriorityDialogFragment() {
    companion object {
        @JvmStatic
        val TAG: String = WeddingRoomCharmBoardDialog::class.java.simpleName
    }

    private lateinit var viewBinding: WeddingRoomCharmBoardDialogBinding
    private val weddingAdapter by lazy { WeddingCharmBoardAdapter() }
    /**
     * Set by the caller before showing; `onSaveInstanceState` stores it under ROOM_ID and
     * `onViewReady` reads it back, so a recreated dialog asks for the same room.
     */
    var roomId: String = ""
    /**
     * Assigned only in `onRequestFinish`; the click handler checks `isInitialized` so a tap before
     * the response returns quietly instead of throwing.
     */
    private lateinit var ruleUrl: String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = WeddingRoomCharmBoardDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in `onCreate`, before the dialog window exists, so the no-title dim style takes
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Runs before the request below reads `roomId` as a query value.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("ROOM_ID", "")
        }
        viewBinding.rvList.adapter = weddingAdapter
        CommonUtils.setOnClickListener(viewBinding.imgRule) {
            // The rule url only arrives with the board data
            if (!::ruleUrl.isInitialized) {
                return@setOnClickListener
            }
            // The rule dialog gets the URL through its arguments under the key "url".
            val bundle = Bundle()
            val ruleDialog = WeddingCharmBoardRuleDialog()
            bundle.putString("url", ruleUrl)
            ruleDialog.arguments = bundle
            ruleDialog.show(parentFragmentManager, WeddingCharmBoardRuleDialog::class.java.simpleName)
        }
        CommonUtils.setOnClickListener(viewBinding.imgClose) {
            dismiss()
        }
        // A fresh request is sent every time the view is built; nothing is cached between
        // showings.
        RequestBuilder.create(WeddingHeatBoardData::class.java)
            .apply {
                requestData.setRequestUrl(ApiUrls.WEDDING_CHARM_BOARD_URL)
                requestData.addQueryData("roomId", roomId)
                request.setRequestHandler(object : RequestDefaultHandler<WeddingHeatBoardData, JsonData>() {
                    override fun processOriginData(originData: JsonData): WeddingHeatBoardData {
                        // Only the "data" object of the response is handed to
                        // `WeddingHeatBoardData`.
                        val data=originData.optJson("data")
                        return WeddingHeatBoardData(data)
                    }

                    override fun onRequestFinish(weddingHeatBoards: WeddingHeatBoardData) {
                        weddingAdapter.setData(weddingHeatBoards.dataList)
                        if (weddingHeatBoards.dataList.isEmpty() || weddingHeatBoards.dataList.size == 0) {
                            viewBinding.tvEmptyTip.visibility = View.VISIBLE
                        } else {
                            viewBinding.tvEmptyTip.visibility = View.GONE
                        }
                        // Once this runs, taps on the rule button open the rule dialog.
                        ruleUrl = weddingHeatBoards.weddingUrl
                    }
                })
                request.enqueue()
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.let {
            // Written before the `super` call.
            it.putString("ROOM_ID", roomId)
        }
        super.onSaveInstanceState(outState)
    }
}

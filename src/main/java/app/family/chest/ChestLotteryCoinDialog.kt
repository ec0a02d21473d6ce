/*
 * Shows the result of a family chest lottery and lets the user claim it as coins or, when
 * swapPoint is set, convert it to points. Whoever creates the dialog must set lotteryData and
 * familyId before the view is created, because onViewCreated reads them to pick the visible
 * controls. Every claim goes through requestReward. The response is handled by
 * ChestLotteryReceiveEventHandler, which is bound here and dismisses this dialog on success.
 */
package app.family.chest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyChestLotteryEvent
import com.obvovik.lanling.event.family.FamilyChestReceiveCoinEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

import app.base.dialog.PriorityDialogFragment
import app.databinding.RelativeHeaderBinding
import e.i0.app.config.ApiUrls
import app.track.ClickTracker

class ChestLotteryCoinDialog : PriorityDialogFragment() {
    private lateinit var viewBinding: RelativeHeaderBinding
    /**
     * A fresh object for each dialog instance, used as the tag on every request this dialog sends.
     */
    private val requestTag = Any()
    /**
     * Must be assigned before onViewCreated, which reads it without a check.
     * ChestLotteryCoinEventHandler sets it right after construction.
     */
    lateinit var lotteryData: FamilyChestLotteryEvent

    var familyId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = layoutInflater.inflate(R.layout.fragment_chest_lotter_coin_dialog, container, false);
        viewBinding = RelativeHeaderBinding.bind(
            root,
        )
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog window is created, for the full-screen
        // transparent theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one claim path is visible. A true swapPoint shows the llGirlFurl group, and a
        // false one shows the single tvManFurl text.
        viewBinding.llGirlFurl.visibility = if (lotteryData.swapPoint) View.VISIBLE else View.GONE
        viewBinding.tvManFurl.visibility = if (lotteryData.swapPoint) View.GONE else View.VISIBLE
        viewBinding.tvCoinNum.text = "${lotteryData.coin} 金币"

        // Both coin controls end in the same coin request. Only tvGirlConvert leads to the point
        // conversion.
        viewBinding.tvGrilFurl.setOnClickListener(this::onCoinButtonClick)
        viewBinding.tvManFurl.setOnClickListener(this::onCoinTextClick)
        viewBinding.tvGirlConvert.setOnClickListener(this::showPointConvertDialog)
        viewBinding.ivClose.setOnClickListener(this::onCloseClick)

        AppEventBus.bindContainerAndHandler(this, ChestLotteryReceiveEventHandler(this))
    }

    /**
     * type is "coin" or "point" as sent by the click handlers, and count is the matching amount
     * string taken from lotteryData.
     */
    fun requestReward(type: String, count: String) {
        val request = JsonEventRequest(requestTag, FamilyChestReceiveCoinEvent::class.java)
        request.requestData.apply {
            setRequestUrl(ApiUrls.FAMILY_CHEST_RECEIVE_COIN)
            addQueryData("familyId", familyId)
            addQueryData("type", type)
            addQueryData("count", count)
        }
        // Asks for the event to be posted on failure as well. The receive handler returns early
        // when isFailed is set.
        request.postEventWhenFail = true
        request.enqueue()
    }

    private fun showPointConvertDialog(button: View) {
        ClickTracker.trackClick(button)
        // The point request is sent only from the confirmation's primary button. The other button
        // sends nothing.
        LanLingNormalDialog.showByText(
            parentFragmentManager, "", "即将兑换 ${lotteryData.point} 积分，确认后直接发放至个人积分余额",
            "我再想想", "确认兑换", object : LanLingNormalDialog.DialogListenerAdapter() {
                override fun onPrimaryClick() {
                    val count = lotteryData.point
                    requestReward("point", count)
                }
            }
        )
    }

    private fun onCloseClick(button: View) {
        ClickTracker.trackClick(button)
        // Allowing state loss lets close work even after the activity has saved its state.
        dismissAllowingStateLoss()
    }

    private fun onCoinTextClick(button: View) {
        ClickTracker.trackClick(button)
        val count = lotteryData.coin
        requestReward("coin", count)
    }

    private fun onCoinButtonClick(button: View) {
        ClickTracker.trackClick(button)
        val count = lotteryData.coin
        requestReward("coin", count)
    }

}

/*
 * Handles main-thread events for one ChargePriceChoiceDialog. A row click marks one level as
 * checked in the dialog's list and sends a request to set that level. A level response carrying
 * the dialog's requestTag dismisses the dialog.
 */
package app.charge.dialog

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.charge.ChargePriceChoiceItemClickEvent
import com.obvovik.lanling.event.charge.ChargeSetChargeLevelEvent
import com.obvovik.lanling.feature.charge.data.ChargeSetLevelRequestHandler
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.core.base.request.RequestBuilder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeChoiceEventHandler(private val dialog: ChargePriceChoiceDialog) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ChargePriceChoiceItemClickEvent) {
    var item: ChargePriceChoiceItem? = event.item
    // A non-optional item shows a toast and falls back to the last optional item in the list. If
    // no item is optional, nothing changes.
    if (!event.item.optional) {
      ToastHelper.getInstance().showToastRes(R.string.charge_price_choice_charming_level_not_enough)

      item = dialog.adapter.list.lastOrNull { it.optional }
    }
    if (item == null) {
      return
    }

    // Items at the chosen level become checked and all others are cleared. Several items sharing
    // that level would all be checked.
    dialog.adapter.list.forEach {
      it.checkable = it.level == item.level
    }

    // Without a ChargeTypeEnum "type" argument, the check marks still change but no request is
    // sent.
    val type = dialog.arguments?.getSerializable("type") as? ChargeTypeEnum ?: return
    RequestBuilder.create(ChargeSetChargeLevelEvent::class.java).apply {
      params.setRequestUrl(ApiUrls.chargeLevelUrl)
      params.addQueryData("charmLevel", item.level)
      params.addQueryData("chargeType", type.type)
      // The dialog's requestTag goes with the handler so that the response event can be matched to
      // this dialog.
      request.setRequestHandler(ChargeSetLevelRequestHandler(dialog.requestTag, item, type))
      request.enqueue()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ChargeSetChargeLevelEvent) {
    // Responses to requests from other dialogs carry a different tag and are ignored.
    if (event.isNotFromThisRequestTag(dialog.requestTag)) {
      return
    }

    dialog.dismiss()
  }
}

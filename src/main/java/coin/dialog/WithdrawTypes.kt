package coin.dialog

import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity.WithDrawInfo

/** Payout account types of the withdraw screen; the values are the server's accountTypeName. */
const val WITHDRAW_TYPE_WX = WithDrawInfo.TYPE_WITHDRAW_WECHAT
const val WITHDRAW_TYPE_ALI = WithDrawInfo.TYPE_WITHDRAW_ALI
const val WITHDRAW_TYPE_BANK = WithDrawInfo.TYPE_WITHDRAW_BANK

/** Extras naming the exchange item and the chosen payout type, handed to the bind page. */
const val EXTRA_ITEM_ID = "extra_item_id"
const val EXTRA_ITEM_TITLE = "extra_item_title"
const val EXTRA_ITEM_VALUE = "extra_item_value"
const val EXTRA_ITEM_PAYMENT_TYPE = "extra_item_payment_type"

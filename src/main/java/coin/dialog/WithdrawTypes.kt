package coin.dialog

import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity.WithDrawInfo

/** Payout account types of the withdraw screen; the values are the server's accountTypeName. */
const val WITHDRAW_TYPE_WX = WithDrawInfo.TYPE_WITHDRAW_WECHAT
const val WITHDRAW_TYPE_ALI = WithDrawInfo.TYPE_WITHDRAW_ALI
const val WITHDRAW_TYPE_BANK = WithDrawInfo.TYPE_WITHDRAW_BANK

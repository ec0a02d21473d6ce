package coin.dialog

import com.obvovik.lanling.feature.coin.activity.InitBindAliPayClick
import com.obvovik.lanling.feature.coin.activity.InitBindCloseClick
import com.obvovik.lanling.feature.coin.activity.InitBindMoreClick
import com.obvovik.lanling.feature.coin.activity.InitBindPayClick
import com.obvovik.lanling.feature.coin.activity.InitBindTaskClick
import com.obvovik.lanling.feature.coin.activity.InitBindWechatPayClick

/** The click handlers of CoinRechargeWithFirstChargeDialogFragment, under the names it sets them by. */
typealias AliPayClickListener = InitBindAliPayClick
typealias WechatPayClickListener = InitBindWechatPayClick
typealias CloseClickListener = InitBindCloseClick
typealias MoreRechargeClickListener = InitBindMoreClick
typealias MoreTaskClickListener = InitBindTaskClick
typealias FirstRechargeClickListener = InitBindPayClick

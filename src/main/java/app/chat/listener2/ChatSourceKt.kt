/*
 * Shows the coin recharge dialog, passing along the given source string.
 */
package app.chat.listener2

import coin.dialog.CoinRechargeDialogFragment

fun logChatSource(from: String) {
    CoinRechargeDialogFragment.show(from)
}

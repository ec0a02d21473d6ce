/*
 * Deferred action that starts identity verification for an activity with a token it already holds.
 */
package com.obvovik.lanling.feature.coin.activity

private class VerifyStartAction(
    private val activity: CoinExchangeListActivity,
    private val verifyToken: String
) : () -> Unit {
    override fun invoke() {
        CoinExchangeListActivity.startVerify(activity, verifyToken)
    }
}

/*
 * A deferred action that starts real-identity verification through startRealIdentityVerify, using
 * the stored activity and token.
 */
package com.obvovik.lanling.feature.coin.activity

class RealIdentityVerifyAction(private val activity: CoinExchangeDetailActivity, private val verifyToken: String) : () -> Unit {
    override fun invoke() {
        CoinExchangeDetailActivity.startRealIdentityVerify(activity, verifyToken)
    }
}

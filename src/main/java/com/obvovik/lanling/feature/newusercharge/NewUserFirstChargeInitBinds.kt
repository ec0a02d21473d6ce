package com.obvovik.lanling.feature.newusercharge

/** The A/B first-charge dialog and its click handlers, under the names the dialog's code uses. */
typealias NewUserFirstChargeCoinABTestDialog = app.feature.firstcharge.NewUserFirstChargeDialog
typealias NewUserFirstChargeInitBind11 = SelectWechatPayClick
typealias NewUserFirstChargeInitBind12 = SelectAliPayClick
typealias NewUserFirstChargeInitBind13 = PayWayReadClick
typealias NewUserFirstChargeInitBind14 = CloseDialogClick

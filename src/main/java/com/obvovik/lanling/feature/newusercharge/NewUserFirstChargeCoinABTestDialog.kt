package com.obvovik.lanling.feature.newusercharge

/** The A/B first-charge dialog, under the name its click handlers use. */
typealias NewUserFirstChargeCoinABTestDialog = app.feature.firstcharge.NewUserFirstChargeDialog

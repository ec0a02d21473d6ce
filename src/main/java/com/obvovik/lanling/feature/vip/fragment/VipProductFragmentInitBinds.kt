package com.obvovik.lanling.feature.vip.fragment

/** The charge button of the VIP product page. */
internal typealias `VipProductFragment$initBind$2` = VipProductFragmentChargeClick

/** The buy button of the VIP product page. */
internal typealias `VipProductFragment$initBind$3` = VipProductFragmentItemsClick

/** A tap anywhere on the VIP bought dialog. */
internal typealias `VipBuySuccessDialog$initBind$1` = VipBuySuccessDialogClickAction

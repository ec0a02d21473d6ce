package app.core.main.feature.gift.dialog

// The new-user gift reward popup is the gift turntable dialog.
typealias GiftRewardDialog = app.gift.dialog.GiftTurntableDialog

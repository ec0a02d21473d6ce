package module.app.main.feature.profile.ring

/** The dialog to change the official ring. */
typealias UserChangeRingDialog = app.user.ring.dialog.ChangeRingDialog

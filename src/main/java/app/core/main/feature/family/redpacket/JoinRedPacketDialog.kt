package app.core.main.feature.family.redpacket

// The join red packet prompt is family.dialog.CheckRedPacketDialog.
typealias JoinRedPacketDialog = family.dialog.CheckRedPacketDialog

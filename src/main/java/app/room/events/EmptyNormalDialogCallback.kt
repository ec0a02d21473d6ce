/*
 * Normal-dialog listener that overrides nothing, so the adapter's default handlers apply.
 */
package app.room.events

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class EmptyNormalDialogCallback : LanLingNormalDialog.DialogListenerAdapter()

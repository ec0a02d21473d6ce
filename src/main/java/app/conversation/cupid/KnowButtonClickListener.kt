/*
 * An empty dialog listener that keeps every default behavior of its adapter.
 */
package app.conversation.cupid

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class KnowButtonClickListener : LanLingNormalDialog.DialogListenerAdapter() {
}

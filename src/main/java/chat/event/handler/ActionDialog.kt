/*
 * A dialog listener that adds nothing to DialogListenerAdapter's inherited callbacks.
 */
package chat.event.handler

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class ActionDialog : LanLingNormalDialog.DialogListenerAdapter()

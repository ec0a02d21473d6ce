/*
 * Empty subclass of the dialog listener adapter with no overrides of its own.
 */
package app.fate.main

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class FateNormalDialog : LanLingNormalDialog.DialogListenerAdapter()

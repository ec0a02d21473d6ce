/*
 * Dismisses the intimacy tip by hiding it, storing a flag so it stays hidden, and logging a click
 * event.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.LinearLayout
import app.storage.MmkvStore
import app.util.CommonUtils
import com.obvovik.lanling.R

internal fun ChatViewController.onIntimacyTipClick(view: View) {
    val uid = chatIntentModel?.user?.uid
    hideIntimacyTip()
    // The key embeds the partner uid, so a null uid becomes the text "null" in the key. If
    // getUserKv returns null, nothing is stored.
    MmkvStore.getUserKv()?.putBoolean("key_show_intimacy_board_tip$uid", false)
    val tip = activity.findViewById<LinearLayout>(R.id.intimacy_tip_layout)
    tip.visibility = View.GONE
    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("lovelist_gift_click"))
}

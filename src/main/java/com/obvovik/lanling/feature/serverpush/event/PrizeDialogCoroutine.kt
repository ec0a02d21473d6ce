package com.obvovik.lanling.feature.serverpush.event

import app.push.task.PrizeDialogPush
import kotlinx.coroutines.CoroutineScope

/**
 * The block PrizeDialogPush hands to launchWhenCreated: shows its prize dialog.
 */
fun PrizeDialogCoroutine(push: PrizeDialogPush): suspend CoroutineScope.() -> Unit = {
    push.showPrizeDialogIfPossible()
}

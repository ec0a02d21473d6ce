package com.obvovik.lanling.feature.permission

import e.e0.a.a_2

fun addResult(
  requestResult: ArrayList<a_2>,
  result: a_2
) {
  requestResult.add(result)
}

fun invokeDeniedAction(deniedAction: (() -> Unit)?, tr: Throwable?) {
  deniedAction?.invoke()
}

fun dispatchResults(
  requestResult: ArrayList<a_2>,
  grantedAction: (() -> Unit)?,
  deniedAction: (() -> Unit)?,
  holdDoNotAskAgainPermission: ((String) -> Unit)?
) {
  // Only the first entry with b false decides the outcome; later entries are ignored, and an empty
  // list falls through to the granted branch.
  val firstPermission = requestResult.firstOrNull { !it.b }
  if (firstPermission != null) {
    // At least one permission is denied
    if (firstPermission.c) {
      // Denied, may be asked again
      deniedAction?.invoke()
    } else {
      // Denied don't ask again
      holdDoNotAskAgainPermission?.invoke(firstPermission.a)
    }
  } else {
    //全部都同意了
    grantedAction?.invoke()
  }
}

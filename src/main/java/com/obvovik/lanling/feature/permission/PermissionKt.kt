package com.obvovik.lanling.feature.permission

import com.tbruyelle.rxpermissions2.Permission

fun addResult(
  requestResult: ArrayList<Permission>,
  result: Permission
) {
  requestResult.add(result)
}

fun invokeDeniedAction(deniedAction: (() -> Unit)?, tr: Throwable?) {
  deniedAction?.invoke()
}

fun dispatchResults(
  requestResult: ArrayList<Permission>,
  grantedAction: (() -> Unit)?,
  deniedAction: (() -> Unit)?,
  holdDoNotAskAgainPermission: ((String) -> Unit)?
) {
  // Only the first entry not granted decides the outcome; later entries are ignored, and an empty
  // list falls through to the granted branch.
  val firstPermission = requestResult.firstOrNull { !it.granted }
  if (firstPermission != null) {
    // At least one permission is denied
    if (firstPermission.shouldShowRequestPermissionRationale) {
      // Denied, may be asked again
      deniedAction?.invoke()
    } else {
      // Denied don't ask again
      holdDoNotAskAgainPermission?.invoke(firstPermission.name)
    }
  } else {
    //全部都同意了
    grantedAction?.invoke()
  }
}

package com.obvovik.lanling.feature.newuser

/** The camera-permission answers of the withdrawal verification, under the names its handler uses. */
typealias VerifyGrantedAction = StartRealVerifyAction
typealias VerifyDeniedAction = CameraPermissionToastAction
typealias VerifyDoNotAskAction = CameraPermissionResultToastAction

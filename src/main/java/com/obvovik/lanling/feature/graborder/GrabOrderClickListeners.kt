package com.obvovik.lanling.feature.graborder

// The names the grab-order push task binds the window's buttons with.
typealias AcceptClickListener = GrabOrderFloatWindowManager.BindData1
typealias RejectClickListener = GrabOrderFloatWindowManager.BindData2
typealias MatchClickListener = GrabOrderFloatWindowManager.BindData3
typealias CloseClickListener = GrabOrderFloatWindowManager.BindData4
typealias SettingClickListener = GrabOrderFloatWindowManager.BindData5

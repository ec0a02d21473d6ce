package com.obvovik.lanling.feature.im

/** The replies of the game-risk dialog. */
typealias GameRiskEventHandler = GameRiskBottomSheetDialogInitEvent1

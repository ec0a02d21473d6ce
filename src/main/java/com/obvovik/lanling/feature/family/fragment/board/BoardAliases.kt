package com.obvovik.lanling.feature.family.fragment.board


// The board screens of this package live in family.board.ui; the love board's empty-avatar clicks
// are the two TimeLove clicks.
typealias FamilyBoardDialogFragment = family.board.ui.FamilyBoardDialogFragment
typealias FamilyBoardEventHandler = family.board.ui.FamilyBoardEventHandler
typealias TopEmptyAvatarLeft = TimeLoveEmptyAvatarClick
typealias TopEmptyAvatarRight = TimeLoveEmptyAvatarClickAlt

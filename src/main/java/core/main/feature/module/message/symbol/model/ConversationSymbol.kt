package core.main.feature.module.message.symbol.model

import user.profile.card.CountDownBanner

/** A badge shown on a conversation row: the row's CountDownBanner under the name its holders use. */
typealias ConversationSymbol = CountDownBanner

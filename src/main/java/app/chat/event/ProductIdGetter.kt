package app.chat.event

import app.room.effect.TextViewUtil

/** Html image getter of the pay page's button text: images named by drawable. */
typealias ProductIdGetter = TextViewUtil.DrawableImageGetter

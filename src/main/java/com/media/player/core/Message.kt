package com.media.player.core

import com.tencent.qgame.animplayer.AnimConfig

/** The animation's configuration, as the player's listener gets it. */
typealias Message = AnimConfig

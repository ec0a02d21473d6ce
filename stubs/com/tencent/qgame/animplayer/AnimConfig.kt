// Replacement of VAP's AnimConfig, written from the callers: the configuration of the animation being played.
package com.tencent.qgame.animplayer

class AnimConfig

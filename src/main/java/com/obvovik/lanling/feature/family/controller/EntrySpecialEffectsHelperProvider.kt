/*
 * A factory function that creates a new BarrageRenderer on each invocation.
 */
package com.obvovik.lanling.feature.family.controller

import app.room.effect.BarrageRenderer

object EntrySpecialEffectsHelperProvider : (() -> BarrageRenderer) {
    override fun invoke(): BarrageRenderer {
        return BarrageRenderer()
    }
}

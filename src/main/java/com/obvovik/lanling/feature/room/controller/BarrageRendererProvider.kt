/*
 * Supplies a new BarrageRenderer on every invocation, as a function object.
 */
package com.obvovik.lanling.feature.room.controller

import app.room.effect.BarrageRenderer

object BarrageRendererProvider : () -> BarrageRenderer {
    override fun invoke(): BarrageRenderer {
        return BarrageRenderer()
    }

}

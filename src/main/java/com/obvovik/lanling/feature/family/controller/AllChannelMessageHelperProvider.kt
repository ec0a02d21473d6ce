/*
 * Acts as a factory function: each invocation builds and returns a new AllChannelMessageHelper, so
 * callers never share one instance.
 */
package com.obvovik.lanling.feature.family.controller

import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper

object AllChannelMessageHelperProvider : (() -> AllChannelMessageHelper) {
    override fun invoke(): AllChannelMessageHelper {
        return AllChannelMessageHelper()
    }
}

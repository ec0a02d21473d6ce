/*
 * Supplies a fresh AllChannelMessageHelper each time it is invoked.
 */
package com.obvovik.lanling.feature.room.controller

import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper

object AllChannelMessageHelperProvider : () -> AllChannelMessageHelper {
    override fun invoke() = AllChannelMessageHelper()
}

/*
 * Event carrying an optional Runnable, null unless one is given.
 */
package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

@Keep
class ExitLantaRenScreen2FamilyActivityEvent(val action: Runnable? = null) : BaseEvent()

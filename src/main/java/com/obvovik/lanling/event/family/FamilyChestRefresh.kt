/*
 * A plain event that carries a family id, with no request tag and no JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

class FamilyChestRefresh(val familyId: String) : BaseEvent() {
}

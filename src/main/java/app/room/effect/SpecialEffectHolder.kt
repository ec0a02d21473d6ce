/*
 * Holds one shared, mutable list of ActivityEntry items for the whole process.
 */
package app.room.effect

import fate.notice.ActivityEntry

object SpecialEffectHolder {

    var effects = ArrayList<ActivityEntry>()

}

/*
 * A guard list row that reports view type 2 to the list adapter.
 */
package app.guard.item

import `in`.srain.cube.request.JsonData

class GuardItemTypeTwo(jsonData: JsonData) : GuardItemBase(jsonData) {

    override fun getViewType(): Int {
        return 2
    }
}

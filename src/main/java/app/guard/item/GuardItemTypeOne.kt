/*
 * A guard list row that reports view type 1 to the list adapter.
 */
package app.guard.item

import `in`.srain.cube.request.JsonData

class GuardItemTypeOne(jsonData: JsonData) : GuardItemBase(jsonData) {

    override fun getViewType(): Int {
        return 1
    }
}

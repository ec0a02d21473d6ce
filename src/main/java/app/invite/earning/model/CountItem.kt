/*
 * Wraps a single integer value as a list item whose view type is 0.
 */
package app.invite.earning.model

import app.list.ViewTypeItem

class CountItem(val value: Int) : ViewTypeItem {

    override fun getViewType(): Int {
        return 0
    }

}

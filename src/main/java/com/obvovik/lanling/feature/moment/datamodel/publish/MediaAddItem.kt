package com.obvovik.lanling.feature.moment.datamodel.publish

/**
 * The add-media tile at the end of the publish screen's media grid; view type 1.
 */
class MediaAddItem(position: Int) : MediaItemBase(position) {
    override fun getViewType(): Int = 1
}

package com.obvovik.lanling.feature.moment.datamodel.publish

import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * One tile of the publish screen's media grid, at its position in the grid.
 */
abstract class MediaItemBase(position: Int) : ListPositionedItemBase(position)

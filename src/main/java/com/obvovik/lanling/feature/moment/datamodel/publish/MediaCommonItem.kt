/*
 * Base for publish media items that hold a list position and a path.
 */
package com.obvovik.lanling.feature.moment.datamodel.publish

abstract class MediaCommonItem(
        position: Int,
        val path: String
) : MediaItemBase(position)

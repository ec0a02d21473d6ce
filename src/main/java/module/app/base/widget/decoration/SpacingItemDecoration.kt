package module.app.base.widget.decoration

/** Even spacing between the cells of a grid list. */
typealias SpacingItemDecoration = com.obvovik.base.view.list.GridSpacingItemDecoration

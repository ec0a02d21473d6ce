package app.dialog.list

/** The album pager's adapter, kept in step with the selected page. */
typealias UserLabelDialog = BoardPagerAdapter

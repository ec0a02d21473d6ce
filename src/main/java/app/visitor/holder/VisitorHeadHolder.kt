package app.visitor.holder

/** The rows of the visitor list and its top list are drawn like the footprint rows. */
typealias VisitorHeadHolder = VisitorItemHolder

package com.obvovik.lanling.feature.visitor.model

/** A visit of the visitor lists, read as app.visitor.item.VisitorItem. */
typealias VisitorItem = app.visitor.item.VisitorItem

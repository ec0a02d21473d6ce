package module.app.main.feature.personal.label

/** The holder of a label chip. */
typealias TextLabelViewHolder = app.user.label.item.LabelItemHolder

package app.onboarding.choice.label

// The onboarding label row is the register label row: a label shown as its image or its text.
typealias LabelViewHolder = app.register.label.LabelPurposeHolder

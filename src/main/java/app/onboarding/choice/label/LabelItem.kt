package app.onboarding.choice.label

/** The sign-up label, read as app.onboarding.choice.model.LabelItem. */
typealias LabelItem = app.onboarding.choice.model.LabelItem

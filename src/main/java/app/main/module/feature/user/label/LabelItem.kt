package app.main.module.feature.user.label

/** The sign-up label, read as app.onboarding.choice.model.LabelItem. */
typealias LabelItem = app.onboarding.choice.model.LabelItem

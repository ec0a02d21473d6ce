package modules.app.main.feature.onboarding.model

/** The sign-up label, read as app.onboarding.choice.model.LabelItem. */
typealias LabelItem = app.onboarding.choice.model.LabelItem

package app.main.feature.module.label.choice

// One class: the onboarding label choices.
typealias LabelChoices = app.onboarding.choice.label.LabelChoices

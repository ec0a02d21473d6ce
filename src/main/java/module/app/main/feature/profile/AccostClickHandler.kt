package module.app.main.feature.profile

/** The greet button of the user page. */
typealias AccostClickHandler = app.user.profile.GreetClickListener

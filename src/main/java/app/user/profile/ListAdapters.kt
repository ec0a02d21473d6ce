package app.user.profile

import app.list.MultiTypeAdapter

/** The list adapter itself, as the page's handlers name it. */
val <T> MultiTypeAdapter<T>.adapter: MultiTypeAdapter<T> get() = this

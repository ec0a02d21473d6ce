package app.main.feature.recommend.data

/** Holds the tag of the recommendation request sent after the label choice. */
object RecommendRequestHolder {
    val requestTag = Any()
}

package app.main.client.pop

/**
 * The home page pop types of this process, e.g. "new_woman_mission_guide_fifty_point_pop".
 */
object HomePagePopManager {
    val popTypes: MutableSet<String> = HashSet()
}

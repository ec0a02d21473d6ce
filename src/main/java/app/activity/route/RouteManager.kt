package app.activity.route

import `in`.srain.cube.request.JsonData

/**
 * The server's route table ("routeList" of the app config): route keys to the links they open.
 */
object RouteManager {

    @JvmField
    val routeTable = RouteTable()

    class RouteTable {
        private val links = HashMap<String, String>()

        /** Replaces the table with the list's {"key", "url"} items. */
        @Synchronized
        fun update(routeList: JsonData) {
            links.clear()
            for (item in routeList.toList()) {
                links[item.optString("key")] = item.optString("url")
            }
        }

        @Synchronized
        fun get(key: String): String? = links[key]
    }
}

/*
 * Reads an activity entry's icon URL, name, title and description from a JSON object, each from
 * its own key through optString.
 */
package gift.json.model

import `in`.srain.cube.request.JsonData

class ActivityEntryInfo(jsonData: JsonData) {
    val iconUrl: String = jsonData.optString("icon")
    val itemName: String = jsonData.optString("name")
    val title: String = jsonData.optString("title")
    val description: String = jsonData.optString("desc")
}

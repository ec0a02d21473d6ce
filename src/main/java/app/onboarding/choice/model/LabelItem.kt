package app.onboarding.choice.model

import `in`.srain.cube.request.JsonData

/**
 * One choosable label of the sign-up questions: its type is what is saved; it shows as its
 * image when it has one, else as its text. selected marks the chosen one.
 */
class LabelItem(jsonData: JsonData) {
    val type: String = jsonData.optString("type")
    val text: String = jsonData.optString("text")
    val imageUrl: String = jsonData.optString("imageUrl")
    val isImage: Boolean get() = imageUrl.isNotEmpty()
    var selected = false

    /** What is saved for the label (its type). */
    val label: String get() = type
}

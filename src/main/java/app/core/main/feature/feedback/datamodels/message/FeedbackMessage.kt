package app.core.main.feature.feedback.datamodels.message

import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

/**
 * One message of a feedback thread. The view type picks the row: 1 sent text, 2 received text,
 * 3 sent image, 4 received image.
 */
abstract class FeedbackMessage(jsonData: JsonData) : ViewTypeItem {
    val text: String = jsonData.optString("text")
    val image: String = jsonData.optString("image")
    val time: String = jsonData.optString("time")
}

/** A text the user sent. */
class UserTextMessage(jsonData: JsonData) : FeedbackMessage(jsonData) {
    override fun getViewType(): Int = 1
}

/** A text from the official side. */
class OfficialTextMessage(jsonData: JsonData) : FeedbackMessage(jsonData) {
    override fun getViewType(): Int = 2
}

/** An image the user sent. */
class UserImageMessage(jsonData: JsonData) : FeedbackMessage(jsonData) {
    override fun getViewType(): Int = 3
}

/** An image from the official side. */
class OfficialImageMessage(jsonData: JsonData) : FeedbackMessage(jsonData) {
    override fun getViewType(): Int = 4
}

/** A message of a type this version does not know; shown as a received text. */
class UnknownMessage(jsonData: JsonData) : FeedbackMessage(jsonData) {
    override fun getViewType(): Int = 2
}

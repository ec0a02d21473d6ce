/*
 * Saves the raw promotion JSON under the user's promoting_image key, reads it back, and builds a
 * PromotingImageModel only to trigger its image prefetch.
 */
package app.launch.promotion

import app.user.UserSession
import `in`.srain.cube.request.JsonData

object PromotingImageStore {
    @JvmStatic
    fun savePromotingImage(promotingImage: String?) {
        val json = JsonData.create(promotingImage)
        UserSession.instance.setUserKV("promoting_image", json)
        val promotingImageJson = UserSession.instance.userKv.get("promoting_image")

        PromotingImageModel(promotingImageJson) // download in init
    }
}

/*
 * Loads the subscribe list, which is FriendListLoader with only its endpoint changed.
 */
package app.friend.data

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.feature.friend.model.FriendItem

open class SubscribeListLoader : FriendListLoader<FriendItem, Any>() {
    override fun getListUrl(): String {
        return ApiUrls.LANLING_SUBSCRIBE_LIST
    }
}

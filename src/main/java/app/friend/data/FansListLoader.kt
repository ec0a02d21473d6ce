/*
 * Loads the fans list by reusing FriendListLoader's request building, parsing and event posting,
 * and changing only the endpoint.
 */
package app.friend.data

import e.i0.app.config.ApiUrls
import com.obvovik.lanling.feature.friend.model.FriendItem

open class FansListLoader : FriendListLoader<FriendItem, Any>() {
    /**
     * This override is the only thing that makes the loader fetch fans instead of friends.
     */
    override fun getListUrl(): String {
        return ApiUrls.LANLING_FANS_LIST
    }
}

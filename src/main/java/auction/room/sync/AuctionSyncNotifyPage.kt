/*
 * Sync page that carries only the shared fields, typed as auctionSync.
 */
package auction.room.sync

import `in`.srain.cube.request.JsonData

class AuctionSyncNotifyPage(jsonData: JsonData) : AuctionSyncPage(jsonData) {
    override fun getType(): String {
        return "auctionSync"
    }
}

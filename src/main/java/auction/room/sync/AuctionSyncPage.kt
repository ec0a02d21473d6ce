/*
 * Base for auction sync payloads. It keeps the raw JSON and reads the shared syncInfo, eventTime
 * and step fields, while each subclass names its type key and parses its own fields.
 */
package auction.room.sync

import app.moment.photo.CollectionUtils
import `in`.srain.cube.request.JsonData
import java.util.LinkedHashMap

abstract class AuctionSyncPage(jsonData: JsonData) {
    val json: JsonData = jsonData

    abstract fun getType(): String

    val syncInfo: SyncInfo = SyncInfo(json.optJson("syncInfo"))

    /**
     * Defaults to 0 when absent; the dispatcher compares it against the stored per-key sync times.
     */
    val eventTime: Long = json.optLong("eventTime", 0)

    val step: String = json.optString("step")

    companion object {
        // Only these five type keys are copied into SyncInfo.syncTimes.
        val auctionSyncKeys = CollectionUtils.toSet(
                "auctioneer",
                "auctionedUser",
                "auctionItems",
                "auctionBoard",
                "auctionResult"
        )
    }


    class SyncInfo(json: JsonData) {
        val syncTimes: MutableMap<String, Long>
        val json: JsonData = json

        init {
            syncTimes = LinkedHashMap()
            var jsonMap = json.optMapOrNew()
            // 只记录需要同步的key
            for (key in jsonMap.keys()) {
                if (auctionSyncKeys.contains(key)) {
                    // Every kept key is stamped with the sync time the key itself holds.
                    // Keys outside auctionSyncKeys are
                    // dropped.
                    syncTimes.put(key, json.optLong(key))
                }
            }
        }
    }
}

/*
 * Parses an auction board sync payload into a list of entries, each holding a user and a count
 * plus two client-side fields, a note and a selection flag.
 */
package auction.room.sync

import app.util.CommonUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class AuctionBoardPage(jsonData: JsonData) : AuctionSyncPage(jsonData) {

    /**
     * Each element of auctionBoardList is mapped in order to a BoardEntry through parseEntry.
     */
    val auctionBoards: MutableList<BoardEntry> = CommonUtils.mapList(
            json.optJson("auctionBoardList").toList(), ::parseEntry)

    override fun getType(): String {
        return "auctionBoard"
    }


    class BoardEntry(jsonData: JsonData) {

        /**
         * Builds an entry from a user alone by wrapping it in a new map under "user", so count
         * falls back to 0.
         */
        constructor(user: User) : this(JsonData.newMap().apply { put("user", user.toJson()) })

        val user: User = User.fromJson(jsonData.optJson("user"))
        val count: Int = jsonData.optInt("count", 0)

        /**
         * 备注，不由后端提供
         */
        var note: String = ""

        var selected: Boolean = false

    }


    companion object {

        fun parseEntry(jsonData: JsonData): BoardEntry {
            return BoardEntry(jsonData)
        }
    }


}

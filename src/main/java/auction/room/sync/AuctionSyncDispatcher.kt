/*
 * Applies an incoming auction sync page to the room view model. applySync first compares the
 * page's eventTime with the stored sync time for its type key. It then reloads all auction info,
 * ignores the page, or routes it by type to onSyncPackage and the matching observable field. For
 * the two user pages it also works out the current viewer's auctionStatus from both the auctioneer
 * and the auctioned user.
 */
package auction.room.sync

import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel
import app.user.UserSession

class AuctionSyncDispatcher(
        /**
         * 直播间ViewModel数据存储类
         */
        val viewModel: AuctionRoomInfoViewModel
) {

    /**
     * 处理AuctionSync数据
     *
     * 更新viewModel的字段，通知UI更新
     * @param syncPage AuctionSyncPage子类
     * @param force 是否需要强制更新
     */
    fun applySync(syncPage: AuctionSyncPage, force: Boolean) {
        val key = syncPage.getType()
        val eventTime = syncPage.eventTime
        // 1: 更新成功, 2: 已是最新, -1: 失败
        var status = 0
        var auctionSyncTimes = viewModel.syncRequest?.syncInfo?.syncTimes
        if (auctionSyncTimes?.containsKey(key) == true && auctionSyncTimes!![key]!! < eventTime) {
            status = 1
            "updateAuctionSync:success,key:$key"
            auctionSyncTimes[key] = eventTime
        } else if (auctionSyncTimes?.containsKey(key) == true && auctionSyncTimes!![key]!! == eventTime) {
            status = 2
            "updateAuctionSync:already new,key:$key"
        } else {
            status = -1
            "updateAuctionSync:failed,key:$key"
        }

        // Without force, a stale or unknown page triggers a full reload instead of being applied;
        // with force, every status falls through to the apply step.
        if (status == -1 && !force) {
            viewModel.loadAuctionAllInfo()
            return
        }
        if (status == 2 && !force) {
            return
        }
        // A type with no branch here changes nothing after passing the checks.
        when (syncPage.getType()) {
            "auctionedUser" -> {
                val auctionedUserPage = (syncPage as AuctionedUserPage)
                viewModel.onSyncPackage(auctionedUserPage)
                viewModel.auctionedUserInfo.set(auctionedUserPage)

                // The auctioneer role is checked first, so a viewer who matches both the stored
                // auctioneer and this auctioned user gets "auctioneer"; an absent auctioneer is
                // compared as an empty uid.
                if (UserSession.isCurrentUser(viewModel.auctioneerInfo.get()?.user?.uid ?: "")) {
                    viewModel.auctionStatus.set("auctioneer")
                } else {
                    if (UserSession.isCurrentUser(auctionedUserPage.user)) {
                        viewModel.auctionStatus.set("auctionedUser")
                    } else {
                        viewModel.auctionStatus.set("normal")
                    }
                }
                return
            }
            "auctioneer" -> {
                val auctioneerPage = (syncPage as AuctioneerPage)
                viewModel.onSyncPackage(auctioneerPage)
                viewModel.auctioneerInfo.set(auctioneerPage)

                // Mirrors the auctionedUser branch from the other side: when the viewer is not
                // this auctioneer, the stored auctionedUserInfo decides between "auctionedUser"
                // and "normal".
                if (UserSession.isCurrentUser(auctioneerPage.user)) {
                    viewModel.auctionStatus.set("auctioneer")
                } else {
                    if (UserSession.isCurrentUser(viewModel.auctionedUserInfo.get()?.user?.uid ?: "")) {
                        viewModel.auctionStatus.set("auctionedUser")
                    } else {
                        viewModel.auctionStatus.set("normal")
                    }
                }

                return
            }
            "auctionResult" -> {
                val auctionResultPage = (syncPage as AuctionResultPage)
                viewModel.onSyncPackage(auctionResultPage)
                viewModel.auctionResultInfo.set(auctionResultPage)

                return
            }
            "auctionBoard" -> {
                val auctionBoardPage = (syncPage as AuctionBoardPage)
                viewModel.onSyncPackage(auctionBoardPage)
                viewModel.auctionList.set(auctionBoardPage)
                return
            }
            "auctionItems" -> {
                val auctionItemsPage = (syncPage as AuctionItemsPage)
                viewModel.onSyncPackage(auctionItemsPage)
                viewModel.auctionItemsInfo.set(auctionItemsPage)
                return
            }
        }
    }
}

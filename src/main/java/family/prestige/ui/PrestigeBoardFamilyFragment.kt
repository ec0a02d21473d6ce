/*
 * Supplies PrestigeBoardType.Family so the shared prestige board requests this board.
 */
package family.prestige.ui

import family.data.PrestigeBoardType

/**
 * 家族内排行
 */
class PrestigeBoardFamilyFragment: PrestigeBoardFragment() {

    override fun getBoardType(): PrestigeBoardType {
        return PrestigeBoardType.Family
    }

}

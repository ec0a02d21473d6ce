/*
 * Supplies PrestigeBoardType.Local so the shared prestige board fragment loads this board.
 */
package family.prestige.ui

import family.data.PrestigeBoardType

/**
 * 同城
 */
class PrestigeBoardLocalFragment: PrestigeBoardFragment() {

    override fun getBoardType(): PrestigeBoardType {
        return PrestigeBoardType.Local
    }

}

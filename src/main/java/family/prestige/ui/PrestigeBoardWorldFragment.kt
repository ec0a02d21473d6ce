/*
 * Supplies PrestigeBoardType.World as the board the shared prestige fragment requests.
 */
package family.prestige.ui

import family.data.PrestigeBoardType

class PrestigeBoardWorldFragment: PrestigeBoardFragment() {

    override fun getBoardType(): PrestigeBoardType {
        return PrestigeBoardType.World
    }
}

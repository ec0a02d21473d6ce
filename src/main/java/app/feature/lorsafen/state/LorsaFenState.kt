package app.feature.lorsafen.state

/**
 * Whether a voice match call is under way; one shared state.
 */
class LorsaFenState private constructor() {
    var isCalling = false
        private set

    fun update(calling: Boolean) {
        isCalling = calling
    }

    companion object {
        @JvmStatic
        val instance = LorsaFenState()
    }
}

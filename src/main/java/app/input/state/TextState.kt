/*
 * Holds text and a cursor starting at -1; the setter's JVM name avoids a clash with setText.
 */
package app.input.state

import display.ArrayUtils

class TextState(val owner: ChatMessage?) {

    init {
        ArrayUtils.blank()
    }

    @set:JvmName("assignText")
    var text: CharSequence = ""

    fun setText(value: CharSequence) {
        text = value
    }

    var cursor: Int = -1

}

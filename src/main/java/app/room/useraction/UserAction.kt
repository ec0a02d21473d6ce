/*
 * Base for menu actions, each with a title and an execute step; toString returns the title text.
 */
package app.room.useraction

import android.content.Context

abstract class UserAction(var context: Context) {
    val mContext: Context get() = context
    abstract fun getTitle(): CharSequence
    abstract fun execute()
    override fun toString(): String {
        return getTitle().toString()
    }
}

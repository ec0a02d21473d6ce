/*
 * Menu entry titled with the close string; its execute does nothing, so picking it runs no action
 * of its own.
 */
package app.room.useraction

import android.content.Context
import com.weldeto.haitangjiaoyou.R

class CloseUserAction(val viewContext: Context) : UserAction(viewContext) {
    override fun getTitle(): CharSequence {
        return viewContext.getString(R.string.family_action_close)
    }

    override fun execute() {}
}

package app.util

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.torvilin.dialog.NewRedPacketDetailDialog

/**
 * Opens screens from a plain context.
 */
object ActivityUtil {

    /** The group red packet's detail (who grabbed what) over the screen [context] is of (a view's context wraps it); needs both values. */
    fun startGroupRedPacketDetailActivity(context: Context?, redPacketId: String?) {
        var base = context
        while (base is ContextWrapper && base !is FragmentActivity) base = base.baseContext
        val activity = base as? FragmentActivity ?: return
        if (redPacketId == null) return
        val dialog = NewRedPacketDetailDialog()
        dialog.arguments = Bundle().apply { putString("key_red_packet_id", redPacketId) }
        dialog.show(activity.supportFragmentManager, NewRedPacketDetailDialog.TAG)
    }
}

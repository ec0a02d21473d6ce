package app.ext

import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean

/**
 * Shows the icons of [privileges] in a row at the end of the toolbar; a later call replaces the
 * row shown before.
 */
fun Toolbar.setToolbarPrivileges(privileges: List<PrivilegeBean>) {
    val row = findViewWithTag<LinearLayout>(PRIVILEGE_ROW_TAG) ?: LinearLayout(context).also {
        it.tag = PRIVILEGE_ROW_TAG
        it.orientation = LinearLayout.HORIZONTAL
        addView(it, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }
    row.removeAllViews()
    val size = CommonUtils.dpToPx(20)
    privileges.forEach {
        val icon = SimpleDraweeView(context)
        row.addView(icon, LinearLayout.LayoutParams(size, size).apply { marginEnd = CommonUtils.dpToPx(4) })
        AvatarBinder.bind(icon, it.icon)
    }
}

private const val PRIVILEGE_ROW_TAG = "toolbar_privileges"

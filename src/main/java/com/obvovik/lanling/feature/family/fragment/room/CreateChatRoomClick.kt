package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.CreateRoomOrLiveBottomDialog
import com.obvovik.lanling.router.Router
import kotlin.jvm.internal.Lambda

internal class CreateChatRoomClick(private val dialog: CreateRoomOrLiveBottomDialog) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // If dialog.context returns null the profile editor is skipped, but dialog.dismiss() still runs.
        dialog.context?.let { context ->
            Router.getInstance().openRoomProfileEdit(context, "")
        }
        dialog.dismiss()
    }

}

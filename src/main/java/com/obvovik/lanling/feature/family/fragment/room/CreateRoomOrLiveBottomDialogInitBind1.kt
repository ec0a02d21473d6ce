package com.obvovik.lanling.feature.family.fragment.room

import android.view.View
import app.family.room.dialog.CreateRoomOrLiveBottomDialog
import com.obvovik.lanling.router.Router
import kotlin.jvm.internal.Lambda

internal class CreateRoomOrLiveBottomDialogInitBind1(private val dialog: CreateRoomOrLiveBottomDialog) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(it: View) {
        // If dialog.l() returns null the profile editor is skipped, but dialog.S() still runs.
        dialog.l()?.let { context ->
            Router.getInstance().openRoomProfileEdit(context, "")
        }
        dialog.S()
    }

}

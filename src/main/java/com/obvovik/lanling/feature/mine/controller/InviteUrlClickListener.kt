/*
 * Opens the invite URL from the controller's mine event through LinkRouter, first adding a
 * from=mine query parameter.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.router.LinkRouter
import app.mine.controller.MainMineViewController
import java.net.URI

class InviteUrlClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val activity = controller.fragment.activity ?: return
        // If no mine event has been loaded, the click does nothing.
        controller.mineEvent?.let {
            // An invite URL that cannot be parsed also ends the click silently.
            val uri = try {
                URI(it.inviteUrl)
            } catch (e: Exception) {
                return@let
            }
            val query = uri.rawQuery
            val newQuery =
                if (query != null) "$query&from=mine" else "from=mine"
            val url = URI(
                uri.scheme,
                uri.authority,
                uri.path,
                null,
                null
            ).toString() + "?" + newQuery + (uri.rawFragment?.let { f -> "#$f" } ?: "")
            LinkRouter.Navigator.open(activity, url.toString())
        }
    }
}

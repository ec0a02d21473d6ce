/*
 * Opens a web page when a request finishes, using the URL of the returned jump event and the
 * activity held by ActivityHolder. If no activity is held, or the request fails, nothing happens.
 */
package app.room.effect

import android.content.Context
import e.i0.app.init.ActivityHolder
import com.obvovik.lanling.event.gift.ActivityJumpUrlEvent
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.FailData
import request.listener.RequestFinishListener

class ActivityJumpCallback : RequestFinishListener<Any> {
    override fun onRequestFinish(data: Any) {
        // Any other data type throws ClassCastException here.
        val event = data as ActivityJumpUrlEvent;
        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            Router.getInstance().openWebPage(activity as Context, event.url)
        }
    }

    override fun onRequestFail(failData: FailData) {
    }
}

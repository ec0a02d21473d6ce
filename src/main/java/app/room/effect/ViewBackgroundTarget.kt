package app.room.effect

import android.graphics.drawable.Drawable
import android.view.View

import e.j.a.n.h.c
import e.j.a.n.i.b

class ViewBackgroundTarget(private val view: View) : c<Drawable>() {

    /**
     * Sets the loaded drawable as the view's background, replacing any previous one.
     */
    override fun a(resource: Drawable, transition: b<in Drawable>?) {
        this.view.background = resource
    }

    override fun c(drawable: Drawable?) {
    }
}

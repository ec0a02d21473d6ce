package module.app.main.image.icon

import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView

/** Loads icons into drawee views. */
object IconLoader {
    fun load(view: SimpleDraweeView?, param: IconLoadParam?) = AvatarBinder.bind(view, param)
}

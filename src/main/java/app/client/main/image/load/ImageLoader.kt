/*
 * Forwards both calls unchanged to AvatarBinder.
 */
package app.client.main.image.load

import app.image.AvatarBinder
import app.image.ImageRequestConfig
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.model.User

/** Loads avatars and configured images into drawee views (through AvatarBinder). */
object ImageLoader {
    fun loadAvatar(view: SimpleDraweeView?, user: User?, size: Int, showBorder: Boolean = false) =
        AvatarBinder.showAvatar(view, user, size, showBorder)

    /**
     * A null view, or one that is not a SimpleDraweeView, reaches AvatarBinder as null.
     */
    fun load(view: View?, config: ImageRequestConfig?) = AvatarBinder.bind(view as? SimpleDraweeView, config)
}

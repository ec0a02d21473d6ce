package app.room.event

import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.request.EventRequestFactory
import com.facebook.drawee.view.SimpleDraweeView

/** Sizes builder's request to widthDp x heightDp and binds it to view through binder. */
fun EventRequestFactory.displayImage(builder: ImageRequestConfig.Builder<*>, widthDp: Int, heightDp: Int, binder: AvatarBinder, view: SimpleDraweeView?): Boolean =
    binder.bind(view, builder.setWidthInDP(widthDp).setHeightInDP(heightDp).build())

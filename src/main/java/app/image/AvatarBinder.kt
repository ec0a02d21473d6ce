package app.image

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.obvovik.base.model.User
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import app.util.CommonUtils.dpToPx
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getDrawableRes
import app.util.CommonUtils.getTagWithKeyAndIndex
import app.util.CommonUtils.setTagWithKeyAndIndex

/**
 * Binds image configs onto SimpleDraweeView and builds Fresco controllers for user avatars.
 */
object AvatarBinder {

    @JvmField
    val instance: AvatarBinder = this

    @JvmStatic
    fun getInstance(): AvatarBinder = this

    /**
     * Returns true only after a full bind. A null view, a null config (which also clears the
     * controller) or an unchanged URI on a view that already has a controller returns false.
     */
    fun bindUser(avatarView: SimpleDraweeView?, user: User?, size: Int) = bindAvatar(avatarView, user, size)

    /** An icon given as a ready request. */
    fun bindAvatar(view: SimpleDraweeView?, config: ImageRequestConfig?) = bind(view, config)

    fun loadImage(view: SimpleDraweeView?, config: ImageRequestConfig?) = bind(view, config)

    /** Binds the image at url, unsized. */
    fun bind(view: SimpleDraweeView?, builder: ImageRequestConfig.Builder<*>): Boolean = bind(view, builder.build())

    /** The config-first form of bind(view, config). */
    fun bind(config: ImageRequestConfig?, view: SimpleDraweeView?): Boolean = bind(view, config)

    fun bind(view: SimpleDraweeView?, url: String?): Boolean = bind(view, ImageRequestConfig.Builder().setUrl(url).build())

    /** Binds an image requested at width x height. */
    fun loadAvatar(view: SimpleDraweeView?, builder: ImageRequestConfig.Builder<*>, width: Int, height: Int): Boolean =
        bind(view, builder.setSize(width, height).build())

    /** Binds an already built request; its own size stands, width and height name the slot it fills. */
    fun bind(view: SimpleDraweeView?, config: ImageRequestConfig?, width: Int, height: Int): Boolean = bind(view, config)

    fun bindImage(config: ImageRequestConfig?, width: Int, height: Int, view: SimpleDraweeView?): Boolean =
        bind(view, config, width, height)

    fun bind(view: SimpleDraweeView?, config: ImageRequestConfig?): Boolean {
        if (view == null) return false

        if (config == null) {
            view.controller = null
            return false
        }
        // Tag key 10 holds the URI of the last full bind. A match skips the hierarchy setup below
        // and only reapplies the config.
        if (view.controller != null) {
            val tag = view.getTagWithKeyAndIndex(10) as String?
            if (tag != null && tag == config.uri.toString()) {
                // 防止重复加载
                config.applyTo(view)
                return false
            }
        }
        config.applyTo(view)

        // width, height, maxDimension and fadeDuration are passed here as drawable resource ids,
        // and a value of 0 or less skips that slot.
        config.width.takeIf { it > 0 }?.let {
            view.hierarchy?.setPlaceholderImage(it)
        }

        config.height.takeIf { it > 0 }?.let {
            view.hierarchy?.setFailureImage(it)
        }

        config.maxDimension.takeIf { it > 0 }?.let {
            view.hierarchy?.setBackgroundImage(getDrawableRes(it))
        }

        // A non-positive fadeDuration clears any overlay left by an earlier bind.
        view.hierarchy?.setOverlayImage(if (config.fadeDuration <= 0) null else getDrawableRes(config.fadeDuration))

        view.hierarchy?.setRoundingParams(config.roundingParams)

        view.setTagWithKeyAndIndex(10, config.uri.toString())
        if (view is UserAvatarDraweeView) {
            // Tag key 11 keeps the user only for AvatarRequest configs; any other config sets it
            // to null.
            view.setTagWithKeyAndIndex(11, if (config is AvatarRequest) config.user else null)
        }
        return true
    }

    /**
     * A null user makes AvatarRequest.build throw, and this happens after the new controller is
     * already on the view.
     */
    fun bindUserAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int) = bindAvatar(avatarView, user, size)

    /** bindAvatar with an optional border: borderColor is a colour resource id, used only with showBorder. */
    fun showAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, showBorder: Boolean = false, borderWidth: Int = 0, borderColor: Int = -1) =
        bindAvatar(avatarView, user, size, borderWidth = if (showBorder) borderWidth else 0, borderColor = if (showBorder) borderColor else -1)

    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, showBorder: Boolean, borderWidth: Int = 0, borderColor: Int = -1) =
        showAvatar(avatarView, user, size, showBorder, borderWidth, borderColor)

    /** The avatar at imageSize dp, with the default corners. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, imageSize: Int) =
        bindAvatar(avatarView, user, imageSize, rotationAngle = -1)

    /** The avatar at imageSize dp with cornerRadius dp corners. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, imageSize: Int, cornerRadius: Float) =
        bindAvatar(avatarView, user, imageSize, radius = dpToPx(cornerRadius.toInt()).toFloat())

    /** The avatar at imageSize dp with corners of cornerRadius px. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, imageSize: Int, cornerRadius: Int) =
        bindAvatar(avatarView, user, imageSize, radius = cornerRadius.toFloat())

    /** showFrame is accepted for the callers that pass it; the avatar is drawn the same either way. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, showBorder: Boolean, borderWidth: Int = 0, borderColorResId: Int, showFrame: Boolean) =
        showAvatar(avatarView, user, size, showBorder, borderWidth, borderColorResId)

    fun bindAvatar(
        avatarView: SimpleDraweeView?,
        user: User?,
        size: Int,
        rotationAngle: Int = -1,
        useUserAvatar: Boolean = false,
        borderWidth: Int = 0,
        borderColor: Int = -1,
        useDefaultIcon: Boolean = true,
        useResize: Boolean = false,
        radius: Float = dpToPx(4).toFloat(),
        fadeDuration: Int = -1
    ) {
        avatarView?.setTagWithKeyAndIndex(11, user)
        val avatarRequestBuilder = AvatarRequest.Builder().let {
            it.useDefaultIcon = useDefaultIcon
            if (useUserAvatar) {
                it.setUserAvatar(user, size)
            } else {
                it.setUserAvatarFit(user, size)
            }
            // borderColor is a color resource id. Only positive ids add a border, so the default
            // -1 draws none.
            if (borderColor > 0) {
                it.borderColor = getColorRes(borderColor)
                it.borderWidth = dpToPx(borderWidth).toInt()
            }
            if (useResize) {
                it.postprocessor = IterativeBoxBlurPostProcessor(6, 12)
            }
            it
        }
        // Decodes at size dp converted to pixels on both sides, with the bitmap capped at 2048.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user?.avatar ?: "")).let {
            it.setResizeOptions(
                ResizeOptions(
                    dpToPx(size),
                    dpToPx(size), 2048f
                )
            )
            it.build()
        }

        val pipelineDraweeController = Fresco.newDraweeControllerBuilder().let {
            // Passing the old controller lets Fresco reuse it instead of building a new one.
            it.setOldController(avatarView?.controller)
            it.setImageRequest(imageRequest)
            it.build() as PipelineDraweeController
        }
        avatarView?.controller = pipelineDraweeController

        // These assignments come after setUserAvatar or setUserAvatarFit, so they override the
        // radius and fadeDuration those set.
        avatarRequestBuilder.let {
            it.rotationAngle = rotationAngle
            it.fadeDuration = fadeDuration
            it.radius = radius
            it.build()
            it
        }.build()
            .run {
                // The controller was set just above, so bind's repeat check sees a non-null
                // controller and a matching URI tag skips the hierarchy setup.
                bind(avatarView, this)
            }
    }

    /**
     * A user's avatar at width x width (dp); shape 1 is a circle. The border takes a color
     * resource and a width in px.
     */
    /** A user's avatar at size x size (dp), drawn as a circle when [isCircle]. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, isCircle: Boolean) {
        val builder = AvatarRequest.Builder().setUserAvatar(user, size)
        builder.roundAsCircle = isCircle
        bind(avatarView, builder.build())
    }

    /** The verify pages' form: round when [circle], with a 2 dp blue border when [useBlueBorder]. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, circle: Boolean = false, useBlueBorder: Boolean = false) {
        val builder = AvatarRequest.Builder().setUserAvatar(user, size)
        builder.roundAsCircle = circle
        if (useBlueBorder) {
            builder.borderColor = android.graphics.Color.parseColor("#3D8BFF")
            builder.borderWidth = dpToPx(2).toInt()
        }
        bind(avatarView, builder.build())
    }

    /**
     * The red-packet dialogs' form: showDecoration (no avatar frame is drawn here either way), a
     * border borderWidth dp wide in the colour resource borderColor (or borderColorId).
     */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, showDecoration: Boolean?, borderWidth: Int = 0, borderColor: Int = -1, borderColorId: Int = borderColor) =
        bindAvatar(avatarView, user, size, borderWidth = borderWidth, borderColor = borderColorId)

    /** A seat avatar: a border in the colour resource borderColorId, radius px corners unless roundAsCircle, and placeholderResId shown while loading. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, borderWidth: Int, borderColorId: Int, roundAsCircle: Boolean, radius: Number, placeholderResId: Int) {
        val builder = AvatarRequest.Builder().setUserAvatar(user, size)
        builder.roundAsCircle = roundAsCircle
        builder.radius = radius.toFloat()
        builder.borderColor = getColorRes(borderColorId)
        builder.borderWidth = dpToPx(borderWidth).toInt()
        builder.placeholderResId = placeholderResId
        bind(avatarView, builder.build())
    }

    /** The same seat avatar under the marry-seat row's names; cornerRadius is in px. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, borderWidth: Int, borderColorRes: Int, roundAsCircle: Boolean, cornerRadius: Int, placeholderRes: Int) =
        bindAvatar(avatarView, user, size, borderWidth = borderWidth, borderColorId = borderColorRes, roundAsCircle = roundAsCircle, radius = cornerRadius, placeholderResId = placeholderRes)

    /** A user's avatar at size dp, round when circle, with a border of borderWidth dp in the colour resource borderColorRes. */
    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, size: Int, borderWidth: Int, borderColorRes: Int, circle: Boolean) {
        val builder = AvatarRequest.Builder().setUserAvatar(user, size)
        builder.roundAsCircle = circle
        builder.borderColor = getColorRes(borderColorRes)
        builder.borderWidth = dpToPx(borderWidth).toInt()
        bind(avatarView, builder.build())
    }

    fun bindAvatar(avatarView: SimpleDraweeView?, user: User?, width: Int, shape: Int, roundingBorder: Int, roundingBorderWidth: Int) {
        val builder = AvatarRequest.Builder().setUserAvatar(user, width)
        builder.roundAsCircle = shape == 1
        builder.borderColor = getColorRes(roundingBorder)
        builder.borderWidth = roundingBorderWidth
        bind(avatarView, builder.build())
    }
}

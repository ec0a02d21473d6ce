/*
 * Builds avatar requests for a User on top of ImageRequestConfig.Builder, setting that builder's
 * own fields (fadeDuration, useLocalPlaceholder, radius, postprocessor and others). The setUser*
 * methods store the user, pick either the default-icon drawable or a local placeholder, set the
 * size and take the URL from user.avatar. The alias properties only read and write those same
 * fields under other names. build() requires a user, calls buildRequest(), then folds padding into
 * the rounding params. AvatarRequest keeps the user so AvatarBinder can store it on the view.
 */
package app.image

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import app.util.CommonUtils.dpToPx
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.request.Postprocessor

class AvatarRequest private constructor(builder: Builder) : ImageRequestConfig(builder) {

    /**
     * Copied from the builder in the constructor; it is never null for a built request, because
     * build() rejects a null user.
     */
    val user = builder.user

    class Builder : ImageRequestConfig.Builder<Builder>() {
        var user: User? = null
        var useDefaultIcon = true
        var showBorder = false

        /** showBorder under the names the level pages use. */
        var useBorder: Boolean
            get() = showBorder
            set(value) {
                showBorder = value
            }

        fun setUseAlternateBorder(use: Boolean): Builder {
            showBorder = use
            return this
        }

        /** Space in px between the view's edge and the drawn avatar. */
        var padding = 0

        @JvmName("useDefaultIconOf")
        fun setUseDefaultIcon(use: Boolean): Builder {
            useDefaultIcon = use
            return this
        }

        /** useDefaultIcon, placeholder drawable (see setPlaceholderRes) and useLocalPlaceholder under the names the rows use. */
        var showDefaultIcon: Boolean
            get() = useDefaultIcon
            set(value) {
                useDefaultIcon = value
            }
        /**
         * Stored in fadeDuration, the field AvatarBinder.bind turns into the overlay drawable;
         * placeholderRes and setPlaceholderRes write the same field.
         */
        var placeholderResId: Int
            get() = fadeDuration
            set(value) {
                fadeDuration = value
            }
        var autoPlaceholder: Boolean
            get() = useLocalPlaceholder
            set(value) {
                useLocalPlaceholder = value
            }

        fun setUserAvatar(user: User?, size: Int): Builder {
            this.user = user
            // useDefaultIcon is read at call time, so it must be set before this call. When it is
            // true, fadeDuration gets the default user icon; otherwise only useLocalPlaceholder is
            // turned on.
            if (useDefaultIcon) {
                fadeDuration = R.drawable.user_default_icon
            } else {
                useLocalPlaceholder = true
            }
            setWidth(size)
            setHeight(size)
            progressiveRendering = true
            setUrl(user?.avatar)
            return this
        }

        /**
         * Works like setUserAvatar but without progressive rendering and with 4 dp corners; a
         * later radius assignment replaces those corners.
         */
        fun setUserAvatarFit(user: User?, size: Int): Builder {
            this.user = user
            if (useDefaultIcon) {
                fadeDuration = R.drawable.user_default_icon
            } else {
                useLocalPlaceholder = true
            }
            setWidth(size)
            setHeight(size)
            radius = dpToPx(4).toFloat()
            setUrl(user?.avatar)
            return this
        }

        fun setResizeOptions(options: Postprocessor): Builder {
            postprocessor = options
            return this
        }

        /** The drawable laid over the image (AvatarBinder shows fadeDuration as the overlay). */
        fun setPlaceholderRes(res: Int): Builder {
            fadeDuration = res
            return this
        }

        fun setLowResRequest(request: ImageRequestConfig): Builder {
            lowResRequest = request
            return this
        }

        fun user(user: User?, size: Int): Builder = setUserAvatar(user, size)

        var placeholderRes: Int
            @JvmName("placeholderResOf") get() = fadeDuration
            @JvmName("placeholderResTo") set(value) {
                fadeDuration = value
            }

        fun userWithSize(user: User, width: Int, height: Int): Builder = setUser(user, width, height)

        /**
         * Takes a non-null user and separate width and height; it leaves fadeDuration,
         * useLocalPlaceholder and useDefaultIcon unchanged.
         */
        fun setUser(user: User, width: Int, height: Int): Builder {
            this.user = user
            setWidth(width)
            setHeight(height)
            setUrl(user.avatar)
            return this
        }

        override fun build(): AvatarRequest {
            // Checked before buildRequest(), so a builder without a user throws
            // IllegalStateException instead of producing a request.
            if (user == null) {
                throw IllegalStateException("user required")
            }
            buildRequest()
            // A padding of 0 or less leaves roundingParams untouched. A positive value creates
            // RoundingParams when none exist, so padding 4 on a plain request still sets a padding
            // of 4f.
            if (padding > 0) {
                roundingParams = (roundingParams ?: RoundingParams()).setPadding(padding.toFloat())
            }
            return AvatarRequest(this)
        }
    }
}

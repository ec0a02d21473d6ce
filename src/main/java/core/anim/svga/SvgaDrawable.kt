package core.anim.svga

/** The SVGA player's drawable, under the name the banner uses. */
typealias SvgaDrawable = com.opensource.svgaplayer.SVGADrawable

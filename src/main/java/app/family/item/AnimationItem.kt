package app.family.item

/**
 * An animation queued on the family chat page.
 */
open class AnimationItem

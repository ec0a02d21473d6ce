package app.core.picker.gallery.internal.entity

/**
 * Where camera photos go: the public pictures folder or the app's own, shared through the
 * FileProvider of authority.
 */
class CaptureStrategy(val isPublic: Boolean, val authority: String)

package media.filter

/**
 * A rule the picker checks each picked file against (see matisse.MimeTypeFilter).
 */
open class Filter

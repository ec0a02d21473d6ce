package ui.kit.core.list.paging

/**
 * Handed to a list's load-more callback; the callers read nothing from it.
 */
class PageRequest

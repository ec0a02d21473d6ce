package chat.data.tease

/**
 * The tease tips of one chat. The presenter creates it the first time a tip is clicked.
 */
class TeaseData

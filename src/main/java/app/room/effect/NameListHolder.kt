package app.room.effect

object NameListHolder {
    /**
     * Process-wide mutable list with no synchronisation. Callers may replace it.
     */
    var names: MutableList<String> = ArrayList()
}

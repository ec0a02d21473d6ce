package app.room.effect

object NameListHolder {
    /**
     * Process-wide mutable list with no synchronisation. Callers may replace it.
     */
    var names: MutableList<String> = ArrayList()

    /** The same list, under the name the safe-mode hint reads. */
    val nameList: MutableList<String> get() = names
}

package family.data

/** The prestige boards; value is the board type sent with the board's list request. */
abstract class PrestigeBoardType(val value: String) {

    val instance: PrestigeBoardType get() = this

    object Family : PrestigeBoardType("family")
    object World : PrestigeBoardType("world")
    object Local : PrestigeBoardType("local")
    object Daily : PrestigeBoardType("daily")
    object Week : PrestigeBoardType("week")
    object Sum : PrestigeBoardType("sum")
}

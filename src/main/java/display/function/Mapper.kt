package display.function

/** Turns an [A] into a [B]. */
interface Mapper<A, B> : (A) -> B

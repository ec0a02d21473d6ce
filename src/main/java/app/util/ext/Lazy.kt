package app.util.ext

/** A lazy value for one thread (views, arguments, bindings): no locking. */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** A lazy value that must be there: reading it throws when [initializer] gives null. */
fun <T : Any> crash(initializer: () -> T?): Lazy<T> = createLazy { initializer() ?: throw NullPointerException("lazy value is null") }

package app.ext

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** The fragment's binding, created by [create] on first use and kept after. */
fun <T : ViewBinding> Fragment.viewBinding(create: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, create)

package com.obvovik.lanling.feature.developer

/** This text followed by other (as java.lang.String.concat). */
fun String.concat(other: String?): String = this + other.orEmpty()

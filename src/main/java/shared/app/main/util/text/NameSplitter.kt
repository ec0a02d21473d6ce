package shared.app.main.util.text

import android.icu.text.Transliterator

/**
 * Splits a name into one lower-case pinyin syllable per character (Latin characters stay as they
 * are), for the member search by initials.
 */
class NameSplitter private constructor() {

    private val transliterator: Transliterator by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower") }

    fun split(name: String): List<String>? {
        if (name.isEmpty()) return null
        val parts = ArrayList<String>()
        var i = 0
        while (i < name.length) {
            val end = name.offsetByCodePoints(i, 1)
            parts.add(transliterator.transliterate(name.substring(i, end)).trim())
            i = end
        }
        return parts
    }

    companion object {
        val instance: NameSplitter by lazy { NameSplitter() }
    }
}

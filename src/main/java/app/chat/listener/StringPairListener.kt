/*
 * Single callback that receives two strings in one call.
 */
package app.chat.listener

interface StringPairListener {
    fun onStringPair(str1: String, str2: String)
}

/*
 * Supplies the chat emoji palette as an RxJava Single. Each subscription fills a shared list if it
 * is empty and then emits that same list. The list is built from numeric values passed to
 * EventRequestFactory.addEmoji, plus a few single chars that charToString turns into strings and
 * EmojiItem.of wraps. Later subscriptions skip the filling and emit the list as it stands. Two
 * helpers turn a char or a code point into a String.
 */
package chat.emoji

import app.chat.message.item.emoji.EmojiItem
import app.request.EventRequestFactory
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object EmojiProvider {
    /**
     * This list is public and mutable, and every subscriber receives this very instance rather
     * than a copy. A change made by any holder is therefore seen by all later subscribers and by
     * the emptiness check in loadEmojis.
     */
    @JvmField
    val chatEmojiList = ArrayList<EmojiItem>()

    /**
     * Each read of this property builds a new Single. Nothing loads until something subscribes,
     * and loadEmojis then runs on the subscribing thread unless a scheduler is applied.
     */
    @JvmStatic
    val emojiList: Single<ArrayList<EmojiItem>>
        get() = Single.create<ArrayList<EmojiItem>>(SingleOnSubscribe<ArrayList<EmojiItem>> { emitter -> loadEmojis(emitter) })

    // The list is filled once and reused by every later subscriber.
    private fun loadEmojis(emitter: SingleEmitter<ArrayList<EmojiItem>>) {
        // Emptiness is the only guard. If the list is cleared, the next subscription refills it,
        // and a list that already holds anything is emitted unchanged.
        if (EmojiProvider.chatEmojiList.isEmpty()) {
            // Every numeric value goes to EventRequestFactory.addEmoji together with the shared
            // list, in the order written here.
            EventRequestFactory.addEmoji(128516, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128522, EmojiProvider.chatEmojiList)
            // A few entries are added directly instead: the char goes through charToString, is
            // wrapped by EmojiItem.of and lands between the neighbouring addEmoji calls.
            EmojiProvider.chatEmojiList.add(EmojiItem.of(charToString('\u263a')))
            EventRequestFactory.addEmoji(128521, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128525, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128536, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128538, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128537, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128540, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128541, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128563, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128513, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128532, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128524, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128530, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128542, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128547, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128514, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128557, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128554, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128549, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128517, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128531, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128553, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128552, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128561, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128544, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128545, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128548, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128518, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128523, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128567, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128526, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128564, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128562, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128543, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128520, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128558, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128527, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128529, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128584, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128585, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128586, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128169, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128293, EmojiProvider.chatEmojiList)
            EmojiProvider.chatEmojiList.add(EmojiItem.of(charToString('\u2728')))
            EventRequestFactory.addEmoji(128164, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128168, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128064, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128077, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128078, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128076, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128074, EmojiProvider.chatEmojiList)
            EmojiProvider.chatEmojiList.add(EmojiItem.of(charToString('\u270c')))
            EventRequestFactory.addEmoji(128070, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128071, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128073, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128072, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128588, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128591, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128079, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128170, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128143, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128145, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128582, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128581, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128129, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128587, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128134, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128081, EmojiProvider.chatEmojiList)
            EmojiProvider.chatEmojiList.add(EmojiItem.of(charToString('\u2764')))
            EventRequestFactory.addEmoji(128148, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128151, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128150, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128139, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128142, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128054, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128049, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128055, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128018, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128060, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128144, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127800, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127808, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127801, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127773, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127770, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128157, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(128123, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127873, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127881, EmojiProvider.chatEmojiList)
            EventRequestFactory.addEmoji(127874, EmojiProvider.chatEmojiList)
            // This is the last entry; new values belong above the closing brace so they stay
            // inside the emptiness guard.
            EventRequestFactory.addEmoji(127853, EmojiProvider.chatEmojiList)
        }
        // This runs on every subscription, whether or not the list was just filled, and emits the
        // shared list itself. An exception thrown above skips it and reaches the subscriber as an
        // error through Single.create.
        emitter.onSuccess(EmojiProvider.chatEmojiList)
    }

    /**
     * Turns one UTF-16 char into a one-character String through java.lang.String.valueOf.
     */
    @JvmStatic
    fun charToString(c: Char): String {
        return java.lang.String.valueOf(c)
    }

    /**
     * Builds a String from a code point, using one char when the value fits in a single UTF-16
     * unit and a surrogate pair otherwise.
     */
    @JvmStatic
    fun codePointToString(codePoint: Int): String {
        // Character.charCount gives 1 below 0x10000 and 2 from there up; for example, 65 gives 1
        // and becomes a single char, while 70000 gives 2.
        if (Character.charCount(codePoint) == 1) {
            return codePoint.toChar().toString()
        }
        // Character.toChars returns the high and low surrogates, which is two chars for 70000, and
        // it throws IllegalArgumentException for values outside the valid code point range.
        val chars = Character.toChars(codePoint)
        return String(chars)
    }
}

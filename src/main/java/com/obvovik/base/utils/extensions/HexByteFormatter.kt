/*
 * Formats one byte as two lowercase hex digits, e.g. 15 gives 0f and -1 gives ff.
 */
package com.obvovik.base.utils.extensions

private object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence {
        return "%02x".format(byte)
    }
}

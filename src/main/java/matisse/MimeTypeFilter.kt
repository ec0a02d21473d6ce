/*
 * Filter subclass holding accepted MIME types, a maximum size and a rejection message.
 */
package matisse

import com.obvovik.media.matisse.MimeType
import media.filter.Filter

class MimeTypeFilter(types: Set<MimeType>, val maxSize: Int, val inCapableMessage: String) : Filter() {

}

/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.obvovik.lanling.provider

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {
}

/*
 * Abstract row holder over Any whose subclasses must supply getLayoutId.
 */
package app.chat.item

import app.list.DataRowHolder

abstract class BaseLayoutChatItem : DataRowHolder<Any>() {
    abstract fun getLayoutId(): Int
}

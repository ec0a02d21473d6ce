package app.chat.item

import app.list.BaseViewHolder2

abstract class BaseLayoutChatItem : BaseViewHolder2<Any>() {
    abstract fun getLayoutId(): Int
}

package app.chat.item

import app.list.BaseViewHolder2

abstract class BaseChatItem3 : BaseViewHolder2<Any>() {
    abstract fun getLayoutId(): Int
}

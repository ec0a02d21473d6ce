/*
 * Chat list row that shows a tip line and a question line from a TipQuestionItem. createView must
 * run before showData, because it inflates the row without attaching it and caches both text
 * views, which showData then fills.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.message.item.message.TipQuestionItem
import com.weldeto.haitangjiaoyou.R

class ChatGameQuestionItem : BaseLayoutChatItem() {
    lateinit var mView: View
    private var tipsText: EmojiTextView? = null
    private var questionText: EmojiTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_game_question
    }


    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        mView = inflater.inflate(getLayoutId(), parent, false)
        tipsText = mView.findViewById(R.id.chat_message_tips)
        questionText = mView.findViewById(R.id.chat_message_question)
        return mView
    }

    override fun showData(position: Int, data: Any) {
        // Any data that is not a TipQuestionItem makes this cast throw ClassCastException.
        val tipQuestionItem = data as TipQuestionItem
        tipsText?.text = tipQuestionItem.tipText
        questionText?.text = tipQuestionItem.questionText
    }
}

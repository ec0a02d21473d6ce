/*
 * Lists a user's common words in a RecyclerView and handles taps on a row, its edit icon and its
 * delete icon. The three click listeners are shared objects in the companion. Each one finds its
 * CommonWord through a view tag that onBindViewHolder sets, so one listener serves every row. A
 * row tap posts a CommonWordClickEvent. Edit opens AddCommonWordsActivity with the word. Delete
 * asks for confirmation, then sends a delete request whose result arrives as a
 * CommonWordDeleteEvent.
 */
package app.words.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import display.AnalyticsManager
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.CommonWordClickEvent
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.event.words.CommonWordDeleteEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import com.obvovik.lanling.router.Router
import app.track.ClickTracker

class CommonWordAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<CommonWordAdapter.WordViewHolder>() {

    /**
     * Read only in onBindViewHolder, so rows that are already bound keep their old icon visibility
     * until they are rebound.
     */
    var edit: Boolean = false
    /**
     * Changing this list does not notify the adapter; callers must trigger a rebind themselves.
     */
    var items: List<CommonWord> = emptyList()

    companion object {

        @JvmStatic
        private val itemClickListener = View.OnClickListener {
            onItemClick(it)
        }

        @JvmStatic
        private fun onItemClick(view: View) {
            ClickTracker.trackClick(view)
            // If the view has no tag, the click ends silently after tracking.
            val commonWord = CommonUtils.getTagCached(view) as CommonWord? ?: return
            CommonWordClickEvent(commonWord.content, commonWord.id).post()
        }

        @JvmStatic
        private val deleteClickListener = View.OnClickListener {
            onDeleteClick(it)
        }


        @JvmStatic
        private fun onEditClick(view: View) {
            ClickTracker.trackClick(view)
            val commonWord = CommonUtils.getTagCached(view) as CommonWord? ?: return

            Router.getInstance()
            val context = view.context
            val intent = Intent(context, AddCommonWordsActivity::class.java)
            // The tapped word is passed under the "commonWord" extra.
            intent.putExtra("commonWord", commonWord)
            context?.startActivity(intent)
        }

        @JvmStatic
        private val editClickListener = View.OnClickListener {
            onEditClick(it)
        }

        @JvmStatic
        private fun onDeleteClick(view: View) {
            ClickTracker.trackClick(view)
            val commonWord = CommonUtils.getTagCached(view) as CommonWord? ?: return
            // The confirmation dialog needs a fragment manager, so if the context is not an
            // AppCompatActivity the delete click does nothing beyond tracking.
            if (view.context is AppCompatActivity) {
                LanLingNormalDialog.showByText(
                        (view.context as AppCompatActivity).supportFragmentManager,
                        "",
                        "确定要删除本条常用语吗？",
                        "取消",
                        "删除",
                        object : LanLingNormalDialog.DialogListenerAdapter() {

                            override fun onPrimaryClick() {
                                val bundle = Bundle()
                                val tracker = AnalyticsManager.getInstance().tracker
                                if (tracker != null) {
                                    // The analytics event is logged with an empty bundle only when
                                    // a tracker exists, but the flush runs either way.
                                    tracker.logEvent("common_words_delete", bundle)
                                }
                                AnalyticsManager.getInstance().flush()

                                // A new Object is used as the tag, so each request gets its own
                                // tag.
                                val tag = Object()
                                val request = JsonEventRequest(tag, CommonWordDeleteEvent::class.java)
                                val requestData = request.requestData
                                requestData.setRequestUrl(ApiUrls.commonWordDelete)
                                requestData.addPostData("id", commonWord.id)
                                // The adapter's items are not changed here; the row stays until
                                // the list is replaced and rebound.
                                request.enqueue()
                            }
                        }
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_common_word, parent, false)
        return WordViewHolder(itemView)
    }

    /**
     * The same word is tagged on the row and on both icons, so each shared listener resolves the
     * item that is currently bound, even after the holder is recycled.
     */
    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {

        val commonWord = items[position]
        holder.titleView.text = commonWord.content
        CommonUtils.setViewTagSimple(holder.itemView, commonWord)
        CommonUtils.setViewTagSimple(holder.editButton, commonWord)
        CommonUtils.setViewTagSimple(holder.deleteButton, commonWord)

        holder.editButton.visibility = if (edit) View.VISIBLE else View.GONE
        holder.deleteButton.visibility = if (edit) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Listeners are attached once, when the holder is created. Per-row data reaches them only
     * through the tags set in onBindViewHolder.
     */
    inner class WordViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        val titleView: androidx.emoji.widget.EmojiTextView
        val editButton: ImageView
        val deleteButton: ImageView

        init {
            titleView = itemView.findViewById(R.id.title)
            editButton = itemView.findViewById(R.id.ivEdit)
            deleteButton = itemView.findViewById(R.id.ivDelete)

            CommonUtils.setOnClickListener(itemView, itemClickListener)
            CommonUtils.setOnClickListener(editButton, editClickListener)
            CommonUtils.setOnClickListener(deleteButton, deleteClickListener)
        }
    }
}

/*
 * Runs the topic search screen. Construction focuses the input, opens the keyboard and wires the
 * editor, touch and clear handlers. Debounced text changes call startSearch. A TopicSearchRequest
 * tagged with lock becomes searchState and also serves as the list data. Its results reach the
 * list through TopicSearchResultEventHandler, while TopicSearchEventHandler updates the
 * surrounding views.
 */
package app.topic.search

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.databinding.TopicSearchBinding
import app.topic.feed.TopicSearchRequest
import app.topic.search2.TopicSearchItemHolder
import e.i0.app.init.ToastHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.topic.controller.CreateTopicClick
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import app.util.CommonUtils
import com.bytedance.applog.tracker.Tracker
import androidx.fragment.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import cn.dreamtobe.kpswitch.util.KeyboardUtil

class TopicSearchPresenter(val activity: FragmentActivity, val viewBinding: TopicSearchBinding) {

    /**
     * Request tag: TopicSearchRequest carries it, and TopicSearchEventHandler drops search events
     * that are not tagged with it.
     */
    val lock: Any = Any()

    var searchState: TopicSearchRequest? = null

    var listController: TopicSearchListController? = null

    init {
        viewBinding.searchInput.requestFocus()
        KeyboardUtil.showKeyboard(viewBinding.searchInput)
        viewBinding.loading.setVisibility(View.GONE)
        viewBinding.resultView.setVisibility(View.GONE)

        this.viewBinding.searchInput.setOnEditorActionListener { view, i, keyEvent ->
            onEditorAction(this, view, i, keyEvent)
        }
        viewBinding.recyclerView.setOnTouchListener { view, motionEvent ->
            hideKeyboardOnTouch(this, view, motionEvent)
        }

        viewBinding.clearButton.setOnClickListener {
            clearKeyword(this, it)
        }

        val createButton = viewBinding.createButton
        CommonUtils.setOnClickListener(createButton, CreateTopicClick)

        // Emits only after 200 ms without typing. skip(1) drops the value that textChanges emits
        // on subscription, so the initial empty text starts no search. The subscription is
        // disposed with the activity's lifecycle.
        val keywordChanges = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(viewBinding.searchInput)
            .debounce(200L, TimeUnit.MILLISECONDS)
            .map(Function<CharSequence, String> { r -> r.toString() })
        CommonUtils.disposeOnLifecycleOwner(keywordChanges.skip(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> { keyword ->
                onKeywordChanged(this, keyword)
            }, Consumer<Throwable> {
                logError(it)
            }), activity)


        AppEventBus.bindContainerAndHandler(activity, TopicSearchEventHandler(this))

        val request = TopicSearchRequest(lock)
        searchState = request
        request.keyword = ""

        // Must come after the searchState assignment, because initListController reads it with !!.
        listController = initListController()
        listController?.start()
    }

    private fun initListController(): TopicSearchListController? {
        val recyclerView = viewBinding.recyclerView
        val context = activity
        // The request doubles as the list data, so the list controller, the result handler and
        // startSearch all work on one object.
        val listData = searchState!!

        val adapter = app.list.MultiTypeAdapter<TopicSearchItem>()
        adapter.register(1, null, TopicSearchItemHolder::class.java, 10)
        val presenter = TopicSearchListController(context, listData, adapter, null, recyclerView)
        AppEventBus.bindContainerAndHandler(context, TopicSearchResultEventHandler(listData, presenter))
        return presenter
    }


    companion object {
        fun onEditorAction(presenter: TopicSearchPresenter, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

            // Only the search action is consumed. It searches a non-empty input at once, bypassing
            // the debounce, and then hides the keyboard.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (presenter.viewBinding.searchInput.text.toString().length > 0) {
                    presenter.startSearch(presenter.viewBinding.searchInput.text.toString())
                }
                KeyboardUtil.hideKeyboard(presenter.viewBinding.searchInput)
                return true
            }
            return false
        }

        fun hideKeyboardOnTouch(presenter: TopicSearchPresenter, view: View?, event: MotionEvent?): Boolean {
            KeyboardUtil.hideKeyboard(presenter.viewBinding.recyclerView)
            // Returns false so the touch still reaches the RecyclerView and scrolling keeps
            // working.
            return false
        }

        fun clearKeyword(presenter: TopicSearchPresenter, view: View?) {
            Tracker.onClick(view)
            // The empty text goes through textChanges, so after the debounce the clear button is
            // hidden and an empty search runs.
            presenter.viewBinding.searchInput.setText("")
        }

        fun onKeywordChanged(presenter: TopicSearchPresenter, keyword: String) {
            // Removes only the last character. Each setText fires another debounced change, so a
            // 10-character paste becomes 9 and then 8 characters, with a toast each time.
            if (keyword.length > 8) {
                ToastHelper.getInstance().showToast("关键字不超过 8 个", true)
                presenter.viewBinding.searchInput.setText(keyword.substring(0, keyword.length - 1))
            } else {
                presenter.viewBinding.clearButton.visibility = if (keyword.length != 0) View.VISIBLE else View.GONE
                presenter.startSearch(keyword)
            }
        }
    }

    fun startSearch(keyword: String?) {
        searchState?.keyword = keyword
        searchState?.queryFirstPage()


        // Hides the previous result's prompt and shows the spinner until TopicSearchEventHandler
        // handles the response.
        viewBinding.searchTitle.setVisibility(View.GONE)
        viewBinding.createButton.setVisibility(View.GONE)
        viewBinding.loading.setVisibility(View.VISIBLE)
    }

    private fun logError(obj: Throwable) {
        obj.printStackTrace()
    }

}

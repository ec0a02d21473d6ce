/*
 * Looks up one user by the text in a search box and shows either that user's row or a not-found
 * message. The search button trims the input and enqueues a JSON request to ApiUrls.USER_SEARCH
 * with the text as the uid query value, expecting a UserSearchResultEvent. A UserSearchTextWatcher
 * watches the box and a UserSearchEventHandler is bound through AppEventBus. The companion
 * functions take the activity as an argument so they can update the screen from outside it.
 * showSearchResult stores the found User as a tag on the result row, and the row's click listener
 * reads it back to open that user's page.
 */
package com.obvovik.lanling.feature.friend.activity

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.friend.ui.UserSearchEventHandler
import app.friend.ui.UserSearchTextWatcher
import app.image.AvatarBinder
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.friend.UserSearchResultEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

class UserSearchActivity : ToolbarActivity() {
    /**
     * The same object is passed twice to every search request this activity makes.
     */
    private val lock = Any()
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {

        setLightStatusBar()
        setContentView(R.layout.user_search_activity)

        findViewById<EditText>(R.id.search_edit_text).addTextChangedListener(
            UserSearchTextWatcher(
                this
            )
        )

        val clear = findViewById<ImageView>(R.id.clear)
        CommonUtils.setOnClickListener(clear) {
            findViewById<EditText>(R.id.search_edit_text).text.clear()
        }

        val cancel = findViewById<TextView>(R.id.cancel_button)
        CommonUtils.setOnClickListener(cancel) {
            finish()
        }


        val searchButton = findViewById<Button>(R.id.search_button)
        CommonUtils.setOnClickListener(searchButton) {
            // Leading and trailing spaces are dropped; an empty box still sends a request with an
            // empty uid.
            val key = findViewById<EditText>(R.id.search_edit_text).text.toString().trim()
            val request: JsonEventRequest<*> = EventRequestFactory.newJsonEventRequest(
                    lock, "requestTag", key, "uid",
                    lock, UserSearchResultEvent::class.java)
            EventRequestFactory.enqueueWithQuery(
                    request.requestData,
                    ApiUrls.USER_SEARCH, "uid", key, request)
        }

        val resultLayout = findViewById<ConstraintLayout>(R.id.search_result_layout)
        CommonUtils.setOnClickListener(resultLayout) {
            // Does nothing when no user is tagged, which is the case before any match and after
            // setSearchLoading clears the tag.
            val user = CommonUtils.getTagCached(it) as User? ?: return@setOnClickListener
            Router.getInstance().openUserActivity(this, user)
        }

        AppEventBus.bindContainerAndHandler(this, UserSearchEventHandler(this))
    }

    companion object {
        fun showSearchResult(activity: UserSearchActivity, result: User) {
            // A result with a null or empty uid counts as not found, so one result type carries
            // both outcomes.
            val findUser = !result.uid.isNullOrEmpty()
            if (findUser) {
                AvatarBinder.bindAvatar(
                    activity.findViewById<UserAvatarDraweeView>(R.id.avatar), result,
                    48, cornerRadius = CommonUtils.dpToPx(8)
                )
                activity.findViewById<UserNameTextView>(R.id.name).user = result
                activity.findViewById<TextView>(R.id.uid).text =
                    CommonUtils.getStringRes(R.string.user_search_uid_result_prefix, result.uid)
                // This tag is what the result row's click listener opens.
                CommonUtils.setViewTagSimple(activity.findViewById<ConstraintLayout>(R.id.search_result_layout), result)
            } else {
                // The not-found message repeats the current box text, not anything from the
                // result.
                val searchInput = activity.findViewById<EditText>(R.id.search_edit_text).text.toString().trim()
                val span = SpannableString(
                    CommonUtils.getStringRes(
                        R.string.user_search_not_found_prefix,
                        searchInput
                    )
                )
                Log.w("BuglyLogUtil", "class: UserSearchActivity  ,key: setSpan  ,line: 92")
                // highlight the text after the 8-character prefix
                span.setSpan(
                    ForegroundColorSpan(CommonUtils.getColorRes(R.color.user_search_not_found_uid_text_color)),
                    8, span.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                activity.findViewById<TextView>(R.id.search_no_result_message).text = span
            }
            // Exactly one of the result row and the message ends up visible, and the search button
            // is hidden in both cases until setSearchLoading shows it again.
            activity.findViewById<ConstraintLayout>(R.id.search_result_layout).visibility =
                if (findUser) View.VISIBLE else View.GONE
            activity.findViewById<Button>(R.id.search_button).visibility = View.GONE
            activity.findViewById<TextView>(R.id.search_no_result_message).visibility =
                if (findUser) View.GONE else View.VISIBLE
        }

        /**
         * Resets the screen for a new search: hides the result row and message, keeps the search
         * button visible but disabled while loading, and hides the clear icon while loading.
         */
        fun setSearchLoading(activity: UserSearchActivity, loading: Boolean) {
            activity.findViewById<ConstraintLayout>(R.id.search_result_layout).visibility =
                View.GONE
            activity.findViewById<Button>(R.id.search_button).isEnabled =
                !loading
            activity.findViewById<Button>(R.id.search_button).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.clear).visibility =
                if (loading) View.GONE else View.VISIBLE
            activity.findViewById<TextView>(R.id.search_no_result_message).visibility =
                View.GONE
            // Dropping the cached user stops a click on the hidden row from opening an earlier
            // result.
            CommonUtils.setViewTagSimple(
                activity.findViewById<ConstraintLayout>(R.id.search_result_layout), null
            )
        }
    }
}

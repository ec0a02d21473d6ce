/*
 * Shows a full-screen dialog with a five-column grid of new-user tasks and one action button. When
 * the view is ready, it binds an event handler to the app event bus and requests the task list.
 * When the list arrives, onTaskListLoaded fills the grid and stores the button's target URL as the
 * button's tag. A button click reads that tag back, may report a mission-list visit, navigates to
 * the URL and closes the dialog.
 */
package app.newuser.dialog

import app.track.ClickTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.router.LinkRouter.Navigator
import mission.newusertask.NewUserTaskViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.newuser.NewUserTaskItem
import com.obvovik.lanling.event.newuser.NewUserTaskListEvent
import e.i0.app.init.ActivityHolder
import app.util.CommonUtils
import app.list.MultiTypeAdapter
import app.permission.PermissionUtils.NetworkChecker

class NewUserTaskDialog : PriorityDialogFragment() {

    /**
     * Created with the fragment, so it already exists when onViewReady registers the view holder
     * and attaches it to the list.
     */
    private val taskAdapter = MultiTypeAdapter<NewUserTaskItem>()

    companion object {
        // Returns silently when there is no network or no live top activity, so callers get no
        // sign that the dialog was not shown.
        fun show() {
            if (!NetworkChecker.isNetworkAvailable()) {
                return
            }
            val topActivity = ActivityHolder.getInstance().activity
            if (topActivity != null && !topActivity.isFinishing && !topActivity.isDestroyed) {
                val fragment = NewUserTaskDialog()
                fragment.showAllowingStateLoss(topActivity.supportFragmentManager, "NewUserTaskGiftDialog")
            }
        }

        // Static entry point that only forwards the loaded event to the given dialog's own
        // onTaskListLoaded.
        fun onTaskListLoaded(dialog: NewUserTaskDialog, event: NewUserTaskListEvent) = dialog.onTaskListLoaded(event)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_user_task, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.ivTaskList).layoutManager =
            SafeGridLayoutManager(context, 5)
        taskAdapter.register(0, null, NewUserTaskViewHolder::class.java, 5)
        requireView().findViewById<RecyclerView>(R.id.ivTaskList).adapter = taskAdapter
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(it) }
        requireView().findViewById<TextView>(R.id.tvBtn).setOnClickListener { onButtonClicked(it) }
        AppEventBus.bindContainerAndHandler(this, NewUserTaskListEventHandler(this))
        // Uses a fresh tag object, so this request is not tied to any field of the dialog. Because
        // post-on-fail is enabled, a failed load still posts a NewUserTaskListEvent.
        val request = JsonEventRequest(Any(), NewUserTaskListEvent::class.java)
        val requestData = request.requestData
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.NEW_USER_TASK_LIST)
        request.enqueue()
    }

    private fun onCloseClicked(view: View) {
        ClickTracker.trackViewClick(view)
        dismissAllowingStateLoss()
    }

    private fun onButtonClicked(view: View) {
        ClickTracker.trackViewClick(view)
        // Until the list has loaded, the button has no tag, so a click only records the tap and
        // returns.
        val url = CommonUtils.getTagCached(view) as String? ?: return
        // A URL containing mission-list first fires a separate report request, then takes the same
        // navigation path as any other URL.
        if (url.contains("mission-list")) {
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val requestData = request.requestData
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.NEW_USER_MISSION_LIST_REPORT)
            request.enqueue()
        }
        val context = context
        // If the fragment is detached, the click neither navigates nor dismisses.
        if (context != null) {
            Navigator.navigate(context, url)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because DialogFragment reads it when it builds the dialog, and
        // that happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    fun onTaskListLoaded(event: NewUserTaskListEvent) {
        // Every lookup goes through requireView, which throws if the view is gone, so this must
        // only run while the dialog's view exists.
        requireView().findViewById<TextView>(R.id.tvBtn).text = event.nextMissionDesc
        CommonUtils.setViewTagSimple(requireView().findViewById<TextView>(R.id.tvBtn), event.url)
        taskAdapter.refreshList(event.missionList)
        taskAdapter.notifyDataSetChanged()
    }
}

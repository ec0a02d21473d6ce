/*
 * Runs an in-app upgrade from an UpdateInfo: it shows the upgrade prompt, then downloads a patch
 * or the full APK on AsyncTaskRunner, and reports progress in a ProgressDialog and in notification
 * 10000. The class is its own DownloadListener, so DownloadTask calls back into onDownloadProgress
 * and onDownloadStateChanged, which apply the patch, verify and install, or clean up. It is also a
 * BroadcastReceiver registered at construction, so tapping the progress notification cancels the
 * download. The callbacks share mutable state (downloadTask, progressDialog, file paths,
 * isPatching), and the completion branch depends on what startDownload or showUpgradeDialog set
 * beforehand.
 */
package app.upgrade

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import app.base.dialog.PriorityDialogFragment
import app.storage.MmkvStore
import app.util.CommonUtils
import app.moment.photo.CollectionUtils
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.dialog.builder.NormalDialogBuilder
import app.update.check.UpdateInfo
import androidx.core.app.NotificationCompat
import base.download.DownloadListener
import base.download.DownloadTask
import executor.AsyncTaskRunner
import display.ArrayUtils
import display.AnalyticsManager
import display.DisplayUtil
import lib.core.base.runtime.log.LogEvent
import com.obvovik.base.utils.time.ServerTime
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference

class UpgradeManager(val upgradeInfo: UpdateInfo) : BroadcastReceiver(), DownloadListener {
    private val context: Context
    private val defaultApkUrl: String
    private val channelApkUrl: String
    private val patchFileUrl: String
    private var downloadTask: DownloadTask? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Last whole percent pushed to the UI; the ratio is treated as 0–100, so ratios 42.1 and 42.9
     * both truncate to 42 and cause only one update.
     */
    private var downloadedPercent = 0

    /**
     * The same action string is used in the IntentFilter and in the broadcast PendingIntent, and
     * both must match for a notification tap to reach onReceive.
     */
    private val cancelAction = "com.weldeto.haitangjiaoyou.cancelDownloadApk"
    private val cancelPendingIntent: PendingIntent

    /**
     * Set by startDownload, or by onPatchDownloaded to the patched output; while null,
     * downloadedApkMatchesMd5 returns true.
     */
    private var apkFilePath: String? = null
    private var patchFilePath: String? = null
    /**
     * Selects the completion branch in onDownloadStateChanged: when true, the patch is applied;
     * when false, the full APK is verified and installed.
     */
    private var isPatching: Boolean = false

    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    init {
        val activityHolder = ActivityHolder.getInstance()
        // The application's base context is not tied to any Activity; the dialogs use the top
        // activity from ActivityHolder instead.
        context = activityHolder.application.baseContext

        val cancelDownload = IntentFilter()
        cancelDownload.addAction(cancelAction)
        // Registers this instance for cancelAction so that onReceive runs when the notification's
        // broadcast fires.
        context.registerReceiver(this, cancelDownload)

        defaultApkUrl = upgradeInfo.defaultChannelApkUrl
        channelApkUrl = upgradeInfo.channelApkUrl
        patchFileUrl = upgradeInfo.patchFileUrl

        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // A single builder is reused for every post of notification 10000, and later calls only
        // change its progress, texts, defaults and content intent.
        notificationBuilder = NotificationCompat.Builder(context, "channel_id_download").apply {
            setAutoCancel(true)
            setDefaults(Notification.DEFAULT_ALL)
            setSmallIcon(R.mipmap.ic_launcher)
        }

        val cancelDownloadIntent = Intent(cancelAction)
        // The broadcast sent when the progress notification is tapped; onDownloadProgress attaches
        // it as the content intent.
        cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelDownloadIntent, 0)
    }

    /**
     * Returns a LogEvent pre-filled with the upgrade metadata. Each caller adds one distinguishing
     * key and passes it to CommonUtils.logBundleWrapper.
     */
    fun buildUpdateEvent(eventName: String) = LogEvent(eventName).apply {
        put("versionCode", upgradeInfo.versionCode)
        put("versionName", upgradeInfo.versionName)
        put("force", upgradeInfo.force)
        put("notify", upgradeInfo.notify)
        put("isNeedUpdate", upgradeInfo.isNew)
        put("channel", AnalyticsManager.getInstance().channel)
        put("defaultChannelApkUrl", upgradeInfo.defaultChannelApkUrl)
        put("channelApkUrl", upgradeInfo.channelApkUrl)
        put("channelApkMd5", upgradeInfo.channelApkMd5)
        put("patchFileUrl", upgradeInfo.patchFileUrl)
        put("patchFileMd5", upgradeInfo.patchFileMd5)
        put("patchBaseApkMd5", upgradeInfo.patchBaseApkMd5)
        put("patchBaseApkVersionCode", upgradeInfo.patchBaseApkVersionCode)
    }

    /**
     * Full-APK download: firstNotEmpty prefers channelApkUrl and falls back to defaultApkUrl. The
     * file name is the text after the last '/', so ".../a/app-v2.apk" is saved as
     * downloads/app-v2.apk under the resource dir.
     */
    fun startDownload() {
        val url = ArrayUtils.firstNotEmpty(channelApkUrl, defaultApkUrl)

        val dir = CollectionUtils.getResourceDir(context, true)
        val filename = url.substring(url.lastIndexOf("/") + 1)
        apkFilePath = "${dir}${File.separator}downloads${File.separator}$filename"
        // Reset so completion verifies and installs the APK; this method is also the fallback from
        // the patch path and from the retry dialog.
        isPatching = false
        buildUpdateEvent("android_update").put("is_full_down", true).also { CommonUtils.logBundleWrapper(it) }

        // The dialog and notification are set up before the task starts, so progress callbacks
        // have something to update.
        showDownloadDialog()

        // apkFilePath was assigned just above, so the !! cannot throw here.
        downloadTask = DownloadTask(this, url, apkFilePath!!, upgradeInfo.force)
        AsyncTaskRunner.execute(downloadTask!!)
    }

    /**
     * Called on failure paths; it removes whichever of the two files was set, whether the download
     * in progress was the patch or the full APK.
     */
    fun deleteDownloadFiles() {
        CommonUtils.deleteRecursively(patchFilePath)
        CommonUtils.deleteRecursively(apkFilePath)
    }

    /**
     * Returns true, skipping the check, when no path is set, no channel URL exists or no channel
     * MD5 is given; only otherwise does it compare the file MD5 with channelApkMd5. A download
     * from defaultApkUrl, which happens when channelApkUrl is empty, is therefore not compared.
     */
    private fun downloadedApkMatchesMd5(): Boolean {
        val path = apkFilePath ?: return true
        if (channelApkUrl.isEmpty() || TextUtils.isEmpty(upgradeInfo.channelApkMd5)) {
            return true
        }
        return TextUtils.equals(CollectionUtils.fileMd5(File(path)), upgradeInfo.channelApkMd5)
    }

    /**
     * Returns early when there is no live top activity, and in that case the initial notification
     * is not posted either.
     */
    fun showDownloadDialog() {
        val activity = ActivityHolder.getInstance().activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val resources = context.resources

        val title = TextView(activity).apply {
            setText(CommonUtils.getStringRes(R.string.upgrade_title))
            DisplayUtil.dpToPx(24.0f).let { px -> setPadding(px, px, px, 0) }
            textSize = 20.0f
        }

        progressDialog = ProgressDialog(activity).apply {
            setCustomTitle(title)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            isIndeterminate = false
            progress = 0
            // Back and outside taps cannot close the dialog; only the buttons added for non-forced
            // upgrades can, so a forced upgrade shows none.
            setCancelable(false)
            if (!upgradeInfo.force) {
                // Hides the dialog while the download goes on, with progress still shown in the
                // notification.
                setButton(DialogInterface.BUTTON_NEUTRAL, resources.getString(R.string.upgrade_downloading_in_background)) { _, _ ->
                    dismissProgressDialog()
                }
                // Closes the dialog, stops the task and clears every notification posted through
                // this manager.
                setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.cancel)) { _, _ ->
                    progressDialog?.dismiss()
                    downloadTask?.cancel()
                    notificationManager?.cancelAll()
                }
            }
            show()
        }

        // The format string takes the percent text as its one argument, starting at 0%.
        val progressText = String.format(context.getString(R.string.upgrade_downloading_notification), "0%")
        notificationBuilder?.setProgress(100, 0, false)
        notificationBuilder?.setContentText(progressText)
        notificationBuilder?.setSubText(progressText)
        notificationManager?.notify(10000, notificationBuilder?.build())
    }

    /**
     * Launches the installer for apkFilePath from the top activity. Without an activity it only
     * logs context_error and leaves notification 10000 in place.
     */
    fun openDownloadedFile() {
        buildUpdateEvent("android_update").put("open_file_name", apkFilePath).also { CommonUtils.logBundleWrapper(it) }
        val activity = ActivityHolder.getInstance().activity
        if (activity == null) {
            buildUpdateEvent("android_update").put("context_error", "TopActivity is empty when openFile()").also { CommonUtils.logBundleWrapper(it) }
            return
        }
        activity.startActivity(CommonUtils.createInstallIntent(apkFilePath))
        notificationManager?.cancel(10000)
    }

    /**
     * Returns early unless the top activity is at least STARTED. An empty release note is replaced
     * by the forced or normal default text, and the content is centered only in that case.
     */
    fun showUpgradeDialog() {
        val activity = ActivityHolder.getInstance().activity ?: return
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val releaseNote = ArrayUtils.firstNotEmpty(upgradeInfo.releaseNote, CommonUtils.getStringRes(if (upgradeInfo.force) R.string.upgrade_des_force else R.string.upgrade_des))

        val dialog = NormalDialogBuilder.create().apply {
            setTitle(CommonUtils.getStringRes(R.string.upgrade_title))
            subtitle = CommonUtils.getStringRes(R.string.upgrade_dialog_subtitle, "2.66.0", upgradeInfo.versionName)
            setContent(releaseNote)
            setPrimaryText(CommonUtils.getStringRes(R.string.upgrade_now))
            // A forced upgrade gets an empty secondary label and cannot be cancelled.
            setSecondaryText(if (upgradeInfo.force) "" else CommonUtils.getStringRes(R.string.upgrade_later))
            isCancelable = !upgradeInfo.force
            contentGravity = if (upgradeInfo.releaseNote.isEmpty()) Gravity.CENTER_HORIZONTAL else Gravity.START

            setButtonClickListener(object : LanLingNormalDialog.DialogListenerAdapter() {
                // Defers the upgrade by storing the server time under the same last-check key that
                // PatchCancelListener writes.
                override fun onSecondaryClick() {
                    val key = "upgrade_last_check_upgrade_timestamp"
                    MmkvStore.MmkvFactory.defaultKv.run {
                        putLong(key, ServerTime.getInstance().date.time)
                        apply()
                    }
                }

                // Uses the patch only when the MD5 of the installed APK (sourceDir) equals
                // patchBaseApkMd5 and patchFileUrl is not empty. Otherwise it logs the reason and
                // falls back to a full download.
                override fun onPrimaryClick() {
                    val baseApkMd5 = CollectionUtils.fileMd5(File(CommonUtils.getAppContext().applicationInfo.sourceDir))
                    if (!TextUtils.equals(baseApkMd5, upgradeInfo.patchBaseApkMd5)) {
                        val eventMsg = String.format("baseApk md5 not match: currentMd5 = %s, patchBaseApkMd5 = %s", baseApkMd5, upgradeInfo.patchBaseApkMd5)
                        buildUpdateEvent("android_update").put("try_download_error", eventMsg).also { CommonUtils.logBundleWrapper(it) }
                        startDownload()
                    } else if (patchFileUrl.isEmpty()) {
                        // Cleared so that a later deleteDownloadFiles has no stale patch path.
                        patchFilePath = ""
                        buildUpdateEvent("android_update").put("try_download_error", "patchFileUrl is empty").also { CommonUtils.logBundleWrapper(it) }
                        startDownload()
                    } else {
                        isPatching = true
                        buildUpdateEvent("android_update").put("is_full_down", false).also { CommonUtils.logBundleWrapper(it) }
                        val dir = CollectionUtils.getResourceDir(context, true)
                        val filename = patchFileUrl.substring(patchFileUrl.lastIndexOf("/") + 1)
                        patchFilePath = "${dir}${File.separator}downloads${File.separator}$filename"
                        showDownloadDialog()
                        // this@UpgradeManager is needed because a plain this inside this block
                        // refers to the anonymous listener.
                        downloadTask = DownloadTask(this@UpgradeManager, patchFileUrl, patchFilePath!!, upgradeInfo.force)
                        AsyncTaskRunner.execute(downloadTask!!)
                    }
                    // The toast is shown after whichever of the three branches ran.
                    ToastHelper.getInstance().showToastRes(R.string.upgrade_download_button_click_toast)
                }
            })
            // When this dialog closes, the priority dialog manager is told to show its next
            // dialog.
            setDismissListener(PriorityDismissListener())
        }.build()

        // Shown through the priority-dialog decorator at priority 100 with the LanLingNormalDialog
        // tag.
        PriorityDialogFragmentDecorator(dialog, 100, LanLingNormalDialog.TAG).show()
    }

    /**
     * Dismisses only when the dialog's context unwraps to a live Activity. The cast is
     * non-nullable, so a null dialog throws inside the try, the exception is printed, and nothing
     * is dismissed.
     */
    fun dismissProgressDialog() {
        try {
            val context = (progressDialog?.context as ContextThemeWrapper).baseContext
            val activity = context as? Activity ?: return
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // BroadcastReceiver implementation
    // Receives the cancel broadcast sent from the download notification.
    override fun onReceive(context: Context, intent: Intent) {
        // Clears the notifications before cancelling the task, then closes the progress dialog if
        // its activity is still alive.
        notificationManager?.cancelAll()
        downloadTask?.cancel()
        dismissProgressDialog()
    }

    // DownloadListener implementation
    override fun onDownloadIdle() {
    }

    /**
     * Closes the progress dialog first and returns at once when completed is true. Otherwise the
     * error code selects the outcome: 1 applies the patch or verifies and installs the APK; 2 and
     * 3 drop the notification, delete the files and log url_error or download_error; 4 only logs
     * no_enough_space; any other value does nothing more.
     */
    override fun onDownloadStateChanged(completed: Boolean, error: Int) {
        dismissProgressDialog()
        if (completed) {
            return
        }
        when (error) {
            1 -> {
                notificationManager?.cancelAll()
                if (isPatching) {
                    val activity = ActivityHolder.getInstance().activity
                    // Falls back to the application context when there is no activity; in that
                    // case the wait dialog is built but never shown.
                    val patchProgressDialog = ProgressDialog(activity ?: context)
                    patchProgressDialog.setMessage(CommonUtils.getStringRes(R.string.common_loading_please_wait))
                    patchProgressDialog.setCancelable(false)
                    if (activity == null || activity.isFinishing || activity.isDestroyed) {
                        // pass
                    } else {
                        patchProgressDialog.show()
                    }
                    // The pipeline reaches the manager and the dialog only through weak references
                    // on success. The fields are copied into locals before the io work starts.
                    val selfRef = WeakReference(this)
                    val dialogRef = WeakReference(patchProgressDialog)
                    val patchPath = patchFilePath
                    val baseApkMd5 = upgradeInfo.patchBaseApkMd5
                    val channelApkMd5 = upgradeInfo.channelApkMd5
                    // applyPatch runs on the io scheduler with the observer, and its emitted
                    // String is used as the resulting APK path. Results return on the main thread:
                    // success installs the file and failure goes to onPatchError.
                    Single.create(SingleOnSubscribe<String> { observer ->
                        CommonUtils.applyPatch(patchPath, baseApkMd5, channelApkMd5, observer)
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ path -> onPatchDownloaded(selfRef, dialogRef, path) },
                                    { error -> onPatchError(this, selfRef, dialogRef, error) })
                } else if (!downloadedApkMatchesMd5()) {
                    // On an MD5 mismatch, the notification and files are removed and nothing is
                    // installed.
                    notificationManager?.cancel(10000)
                    deleteDownloadFiles()
                    buildUpdateEvent("android_update").put("download_error", "md5_mismatch").also { CommonUtils.logBundleWrapper(it) }
                } else {
                    // Turns the notification into a full bar whose tap launches the installer,
                    // then also opens the installer directly.
                    val installIntent = CommonUtils.createInstallIntent(apkFilePath)
                    val pendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0)
                    notificationBuilder?.setProgress(100, 100, false)
                    notificationBuilder?.setContentText(context.getString(R.string.upgrade_download_finish))
                    notificationBuilder?.setSubText(context.getString(R.string.upgrade_download_finish))
                    notificationBuilder?.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                    notificationBuilder?.setContentIntent(pendingIntent)
                    notificationManager?.notify(10000, notificationBuilder?.build())

                    openDownloadedFile()
                }
            }
            2 -> {
                notificationManager?.cancel(10000)
                deleteDownloadFiles()
                buildUpdateEvent("android_update").put("download_error", "url_error").also { CommonUtils.logBundleWrapper(it) }
            }
            3 -> {
                notificationManager?.cancel(10000)
                deleteDownloadFiles()
                buildUpdateEvent("android_update").put("download_error", "download_error").also { CommonUtils.logBundleWrapper(it) }
            }
            4 -> {
                // Unlike codes 2 and 3, this leaves the files and the notification in place.
                buildUpdateEvent("android_update").put("download_error", "no_enough_space").also { CommonUtils.logBundleWrapper(it) }
            }
        }
    }

    /**
     * Each change of the whole percent also sets cancelPendingIntent as the content intent, so
     * tapping the notification during a download broadcasts the cancel.
     */
    override fun onDownloadProgress(ratio: Double, downloadSize: Int, totalSize: Int) {
        val currentProgress = ratio.toInt()
        if (downloadedPercent != currentProgress) {
            downloadedPercent = currentProgress
            val titleFormat = context.getString(R.string.upgrade_downloading_notification)
            val contentTitle = String.format(titleFormat, "$currentProgress%")
            notificationBuilder?.setProgress(100, currentProgress, false)
            notificationBuilder?.setOnlyAlertOnce(true)
            notificationBuilder?.setContentText(contentTitle)
            notificationBuilder?.setContentIntent(cancelPendingIntent)
            notificationManager?.notify(10000, notificationBuilder?.build())
            try {
                // Nullable casts are used here, unlike in dismissProgressDialog, so a missing or
                // unwrapped dialog just skips the bar update.
                val context = (progressDialog?.context as? ContextThemeWrapper)?.baseContext
                val activity = context as? Activity
                if (activity == null || activity.isDestroyed || activity.isFinishing) {
                    // pass
                } else {
                    progressDialog?.progress = currentProgress
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hands control back to PriorityDialogManager when a dialog using this listener is dismissed.
     */
    class PriorityDismissListener : PriorityDialogFragment.DismissListener {
        override fun onDismiss() {
            PriorityDialogManager.getInstance().showNext()
        }
    }

    companion object {
        /**
         * apkFilePath is pointed at the patched APK before opening, so the installer receives the
         * patched file. Each step is skipped if its referent has already been collected.
         */
        fun onPatchDownloaded(selfRef: WeakReference<UpgradeManager>, dialogRef: WeakReference<ProgressDialog>, path: String) {
            selfRef.get()?.apkFilePath = path
            selfRef.get()?.openDownloadedFile()
            dialogRef.get()?.dismiss()
        }

        /**
         * Logs the stack trace through the strong self, then clears isPatching and the files. If
         * the top activity is started, it offers a retry dialog whose PatchCancelListener either
         * starts a full download or records the deferral.
         */
        fun onPatchError(self: UpgradeManager, selfRef: WeakReference<UpgradeManager>, dialogRef: WeakReference<ProgressDialog>, error: Throwable) {
            self.buildUpdateEvent("android_update").put("patch_error", Log.getStackTraceString(error)).also { CommonUtils.logBundleWrapper(it) }
            selfRef.get()?.isPatching = false
            selfRef.get()?.deleteDownloadFiles()
            val s = selfRef.get()
            if (s != null) {
                val activity = ActivityHolder.getInstance().activity
                if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                    val dialog = NormalDialogBuilder.create().apply {
                        setContent(CommonUtils.getStringRes(R.string.upgrade_download_patch_error))
                        // A forced upgrade gets a non-cancellable retry dialog with an empty
                        // cancel label.
                        isCancelable = !s.upgradeInfo.force
                        setPrimaryText(CommonUtils.getStringRes(R.string.action_confirm))
                        setSecondaryText(if (s.upgradeInfo.force) "" else CommonUtils.getStringRes(R.string.action_cancel))
                        setButtonClickListener(PatchCancelListener(s))
                    }.build()
                    PriorityDialogFragmentDecorator(dialog, 100, LanLingNormalDialog.TAG).show()
                }
            }
            // The wait dialog is closed whether or not the retry dialog was shown.
            dialogRef.get()?.dismiss()
            error.printStackTrace()
        }
    }
}

/*
 * Shows a small, undimmed dialog that sizes itself to its content and closes itself 1.5 seconds
 * after it appears. The dismiss runnable is posted on the fragment's view and removed again when
 * the view is destroyed. showSafely sets two private DialogFragment fields by reflection and adds
 * the fragment with a plain transaction, and it falls back to show() if that fails.
 */
package app.chat.remind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.dialog.BaseFragment as BaseDialogFragment
import com.weldeto.haitangjiaoyou.R

class ChatAudioRemindDialog : BaseDialogFragment() {

    companion object {
        val TAG: String = ChatAudioRemindDialog.javaClass.simpleName
    }

    /**
     * Kept as one instance so the same object can be both posted and removed.
     */
    var dismissRunnable = Runnable {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any dismiss still pending, so it cannot run after the view is gone.
        view?.removeCallbacks(dismissRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Changes the live attributes to no dimming and content size, then assigns them back so
        // the window applies them.
        dialog?.window?.attributes!!.apply {
            dimAmount = 0f
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = this
        }
    }

    fun scheduleAutoDismiss(){
        // Posting goes through the view, so nothing is posted while the view is null.
        // onViewCreated calls this again once the view exists.
        view?.postDelayed(dismissRunnable, 1500)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.chat_audio_remind_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scheduleAutoDismiss()
    }


    fun showSafely(manager: FragmentManager) {
        try {
            // 反射设置 DialogFragment 的内部状态，失败时退回普通 show
            DialogFragment::class.java.getDeclaredField("s0").apply {
                isAccessible = true
                set(this@ChatAudioRemindDialog, false)
            }

            DialogFragment::class.java.getDeclaredField("t0").apply {
                isAccessible = true
                set(this@ChatAudioRemindDialog, true)
            }
            manager.beginTransaction().apply {
                add(this@ChatAudioRemindDialog, TAG)
                commit()
            }
        } catch (e: Exception) {
            super.show(manager, TAG)
        } finally {
            // Runs whether the transaction or the fallback show() was used.
            scheduleAutoDismiss()
        }
    }
}

package app.room.effect

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll hooks of the analytics SDK's list-exposure tracking; that SDK is a stand-in here, so they
 * have nothing to report.
 */
class ExposureTracker(val context: Context, val listData: Any?) {
    fun onScrolled(recyclerView: RecyclerView) {
    }

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}

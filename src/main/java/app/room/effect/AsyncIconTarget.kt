/*
 * Fetches an image by URL with Glide on an AsyncTask and hands it to a DrawableHolder that an
 * image span draws from. The holder is sized when the task is created, so the span keeps its
 * square slot before the image arrives.
 */
package app.room.effect

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.TextView
import app.dialog.list.DrawableHolder
import com.bumptech.glide.Glide

/**
 * Loads a square icon of the given size (px) for an image span in textView, then redraws the text.
 */
class AsyncIconTarget(val textView: TextView, val context: Context, private val size: Int) {

    @Suppress("DEPRECATION")
    inner class IconLoadTask(
        private val context: Context,
        private val url: String,
        private val holder: DrawableHolder
    ) : AsyncTask<TextView, Void, Drawable?>() {

        init {
            holder.setBounds(0, 0, size, size)
        }

        override fun doInBackground(vararg params: TextView): Drawable? =
            try {
                // Blocks this background thread until Glide finishes. Any failure yields null, and
                // the holder keeps what it had.
                Glide.with(context).load(url).submit().get()
            } catch (e: Exception) {
                null
            }

        override fun onPostExecute(result: Drawable?) {
            if (result == null) return
            result.setBounds(0, 0, size, size)
            holder.drawable = result
            textView.invalidate()
        }
    }
}

/*
 * onCreate reads SelectionSpec.current, loads every matching row into media at once, and builds
 * the grid and OK button in code. The adapter draws from media and reads picked for each cell's
 * alpha. A tap goes through toggle, which edits picked and asks for a full redraw, and the button
 * maps picked to SelectionItem entries. The theme must be set before super.onCreate, and media
 * must be filled before the adapter is attached.
 */
package app.core.picker.gallery.ui

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.picker.gallery.SelectionSpec
import com.obvovik.media.matisse.internal.entity.SelectionItem
import com.obvovik.media.matisse.internal.entity.SelectionResult
import matisse.MimeTypeFilter

/**
 * The picker screen: a grid of the device's media of the spec's types, newest first; tapping picks
 * up to maxSelectable files, the button returns them as "extra_result_selection".
 */
class MatisseActivity : AppCompatActivity() {

    /**
     * One MediaStore row: its id, a content uri built from that id, the MIME type, the DATA path
     * and the size in bytes. Equality is by reference, so picked only matches the same instances
     * held in media.
     */
    private class Media(val id: Long, val uri: Uri, val mimeType: String, val path: String, val size: Long)

    /**
     * Read once when the activity is constructed; when it is null, onCreate finishes at once with
     * the default canceled result.
     */
    private val spec = SelectionSpec.current
    private val media = ArrayList<Media>()
    private val picked = ArrayList<Media>()

    override fun onCreate(savedInstanceState: Bundle?) {
        spec?.themeId?.takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        val spec = spec ?: return finish()
        loadMedia(spec)
        val grid = RecyclerView(this).apply {
            // spanCount must be at least 1, which GridLayoutManager requires.
            layoutManager = GridLayoutManager(this@MatisseActivity, spec.spanCount)
            adapter = MediaAdapter(spec)
        }
        val done = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { returnPicked() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }

    private fun loadMedia(spec: SelectionSpec) {
        val types = spec.mimeTypes.map { it.toString() }
        // One placeholder per type: two types give "mime_type IN (?,?)", bound to the types'
        // strings.
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + " IN (" + types.joinToString(",") { "?" } + ")"
        val columns = arrayOf(
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE
        )
        contentResolver.query(
            MediaStore.Files.getContentUri("external"), columns, selection, types.toTypedArray(),
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        )?.use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                val mimeType = it.getString(1)
                // A "video/" prefix picks the video collection and any other type the images
                // collection; the row id is appended to it.
                val base = if (mimeType.startsWith("video/")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // Column indexes follow the order of columns: 0 id, 1 MIME type, 2 DATA, 3 SIZE.
                media.add(Media(id, ContentUris.withAppendedId(base, id), mimeType, it.getString(2), it.getLong(3)))
            }
        }
    }

    /** Picks or unpicks; a video larger than a filter's limit (MB) shows the filter's message. */
    private fun toggle(item: Media, spec: SelectionSpec): Boolean {
        if (picked.remove(item)) return true
        val tooLarge = spec.filters.filterIsInstance<MimeTypeFilter>().firstOrNull {
            // maxSize is in MB: 10 gives 10 × 1024 × 1024 = 10,485,760 bytes, so a 12 MB video is
            // refused; images never match.
            item.mimeType.startsWith("video/") && item.size > it.maxSize * 1024L * 1024L
        }
        if (tooLarge != null) {
            Toast.makeText(this, tooLarge.inCapableMessage, Toast.LENGTH_SHORT).show()
            return false
        }
        // At the limit, maxSelectable 1 replaces the earlier pick, while any other limit refuses
        // the tap and returns false, so nothing redraws. With maxSelectable 0 nothing can be
        // picked.
        if (picked.size >= spec.maxSelectable) {
            if (spec.maxSelectable != 1) return false
            picked.clear()
        }
        picked.add(item)
        return true
    }

    private fun returnPicked() {
        val items = picked.map { SelectionItem(it.path, it.mimeType) }
        setResult(
            Activity.RESULT_OK, Intent()
                .putExtra("extra_result_selection", SelectionResult(items))
                .putExtra("extra_result_original_enable", false)
        )
        finish()
    }

    private inner class MediaAdapter(private val spec: SelectionSpec) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Square cell side in pixels, by integer division: a width of 1080 with 4 spans gives 270.
         */
        private val size = (resources.displayMetrics.widthPixels / spec.spanCount)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = media[position]
            val image = holder.itemView as ImageView
            // Thumbnails are requested at the cell side times thumbnailScale, truncated: 270 × 0.5
            // gives 135.
            spec.imageEngine.loadThumbnail(image, item.uri, item.id, (size * spec.thumbnailScale).toInt())
            image.alpha = if (item in picked) 0.5f else 1f
            // Every cell is redrawn because a single-pick replacement also changes another cell's
            // alpha.
            image.setOnClickListener { if (toggle(item, spec)) notifyDataSetChanged() }
        }

        override fun getItemCount() = media.size
    }
}

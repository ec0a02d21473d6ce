package start

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.FileNotFoundException
import java.net.URLConnection

/**
 * The phone's media index, which the host plays (Robolectric has none): a plain MediaStore provider under the
 * authority media, one table of the files in the device's shared storage (path, MIME type, size, dates, a video's
 * duration). It answers queries of Files (…/file), Images (…/images/media) and Video (…/video/media), of a
 * collection or of one row by its id, takes rows put in and opens a row's file. [MediaScannerDevice] adds the files
 * the app asks the media scanner to scan.
 */
class MediaStoreProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT, media_type INTEGER, " +
                "_size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER, width INTEGER, height INTEGER, " +
                "_display_name TEXT, title TEXT)")
        return true
    }

    /** The rows a URI names: all files, the images or the videos, each narrowed to one row by a trailing id. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<out String>?> {
        val parts = ArrayList<String>()
        val values = ArrayList<String>()
        when (uri.pathSegments.getOrNull(1)) {
            "images" -> parts.add("media_type = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}")
            "video" -> parts.add("media_type = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}")
            "file" -> {}
            else -> throw IllegalArgumentException("Unknown URL $uri")
        }
        uri.lastPathSegment?.toLongOrNull()?.let { parts.add("_id = ?"); values.add(it.toString()) }
        selection?.let { parts.add("($it)") }
        return parts.joinToString(" AND ").ifEmpty { null } to (values + args.orEmpty()).toTypedArray()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        val mime = row.getAsString("mime_type") ?: ""
        if (!row.containsKey("media_type")) row.put("media_type", when {
            mime.startsWith("image/") -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            mime.startsWith("video/") -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            else -> MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
        })
        row.getAsString("_data")?.let { File(it) }?.let { file ->
            for ((key, value) in listOf("_size" to file.length(), "date_modified" to file.lastModified() / 1000)) if (!row.containsKey(key)) row.put(key, value)
            if (!row.containsKey("_display_name")) row.put("_display_name", file.name)
            if (!row.containsKey("title")) row.put("title", file.nameWithoutExtension)
        }
        if (!row.containsKey("date_added")) row.put("date_added", System.currentTimeMillis() / 1000)
        val id = db.insertOrThrow("files", null, row)
        val collection = when (row.getAsInteger("media_type")) {
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        return ContentUris.withAppendedId(collection, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return SQLiteQueryBuilder().apply { tables = "files" }.query(db, projection, where, args, null, null, sortOrder)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.update("files", values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.delete("files", where, args)
    }

    override fun getType(uri: Uri): String? = query(uri, arrayOf("mime_type"), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = query(uri, arrayOf("_data"), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw FileNotFoundException("No file for $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    companion object {
        private val TYPES = mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "mp4" to "video/mp4")

        /** Indexes a file of the shared storage as the media scanner does: its type from its name, a video's duration from its decoder. */
        fun add(context: Context, path: String): Uri {
            val mime = TYPES[File(path).extension.lowercase()] ?: URLConnection.guessContentTypeFromName(path) ?: ""
            val row = ContentValues().apply { put("_data", path); put("mime_type", mime) }
            if (mime.startsWith("video/")) MediaMetadataRetriever().apply {
                setDataSource(path)
                row.put("duration", extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull())
                row.put("width", extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull())
                row.put("height", extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull())
            }.release()
            return context.contentResolver.insert(MediaStore.Files.getContentUri("external"), row)!!
        }
    }
}

/**
 * The phone's media scanner (a shadow named in robolectric.properties): each file it is asked to scan goes into the
 * media index ([MediaStoreProvider]); the caller's listener then hears its path and its URI, on the main thread.
 */
@Implements(MediaScannerConnection::class)
class MediaScannerDevice {
    companion object {
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            for (path in paths) {
                val uri = if (File(path).isFile) MediaStoreProvider.add(context, path) else null
                Handler(Looper.getMainLooper()).post { callback?.onScanCompleted(path, uri) }
            }
        }
    }
}

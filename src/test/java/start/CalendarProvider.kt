package start

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

/**
 * The phone's calendar provider, which the host plays (Robolectric has none): a plain one under the authority
 * com.android.calendar, whose calendars, events and reminders tables keep the rows put in (an id given to each;
 * a table takes the columns its rows bring), answer queries and delete rows, of a table or of one row by its id.
 */
class CalendarProvider : ContentProvider() {

    private val names = setOf("calendars", "events", "reminders")
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        for (table in names) db.execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
        return true
    }

    private fun table(uri: Uri): String = uri.pathSegments.firstOrNull()?.takeIf { it in names }
        ?: throw IllegalArgumentException("Unknown URL $uri")

    /** The selection, narrowed to the row a URI such as events/7 names: its text, then its arguments. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<out String>?> {
        val id = uri.pathSegments.getOrNull(1) ?: return selection to args
        return "_id = ?" + (selection?.let { " AND ($it)" } ?: "") to arrayOf(id) + args.orEmpty()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = table(uri)
        val columns = db.rawQuery("PRAGMA table_info($table)", null).use { c -> List(c.count) { c.moveToNext(); c.getString(1) } }
        for (column in values?.keySet().orEmpty() - columns.toSet()) db.execSQL("ALTER TABLE $table ADD COLUMN \"$column\"")
        val id = db.insertOrThrow(table, "_id", values ?: ContentValues())
        return ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/$table"), id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return SQLiteQueryBuilder().apply { tables = table(uri) }.query(db, projection, where, args, null, null, sortOrder)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.update(table(uri), values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.delete(table(uri), where, args)
    }

    override fun getType(uri: Uri): String? = null
}

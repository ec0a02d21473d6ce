package jobs.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import app.core.picker.gallery.ui.MatisseActivity
import com.obvovik.media.matisse.internal.entity.SelectionItem
import com.obvovik.media.matisse.internal.entity.SelectionResult
import org.robolectric.Shadows.shadowOf
import start.Host
import java.io.File

/** Walks the picture picker that a form's add-picture tile opened. */
object MediaSetup {

    /** Allows storage access, and the gallery screen answers with a picture p1.png the user picked; waits for the form to show it. */
    fun pickGalleryPicture(host: Host) {
        val photo = File(host.top!!.cacheDir, "p1.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val picker = host.top!!
        host.tap("buttonPositive").answerPermissions(true)
        host.settle()
        shadowOf(picker).receiveResult(Intent(picker, MatisseActivity::class.java), Activity.RESULT_OK,
            Intent().putExtra("extra_result_selection", SelectionResult(listOf(SelectionItem(photo.path, "image/png")))))
        host.back()
        for (i in 0 until 10) if (host.find("drawee_view") == null) host.settle()
    }
}

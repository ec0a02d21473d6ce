package jobs.media

import start.Host

/** Walks the picture picker that a form's add-picture tile opened. */
object MediaSetup {

    /** Allows storage access, taps the picture in the gallery (the phone's, IMG_0001.jpg) and "OK"; waits for the form to show it. */
    fun pickGalleryPicture(host: Host) {
        host.tap("buttonPositive").answerPermissions(true)
        host.tap("ImageView").tap("OK")
        for (i in 0 until 10) if (host.find("drawee_view") == null) host.settle()
    }
}

/*
 * Zero-argument callback that opens the given WebActivity's image chooser.
 */
package com.obvovik.lanling.feature.web.activity

class OpenImageChooserAction(
    private val activity: WebActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.openImageChooser()
    }
}

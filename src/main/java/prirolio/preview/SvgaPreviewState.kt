/*
 * When playback finishes, hides PreviewDecorateDialog's SVGA preview view and shows its play
 * button.
 */
package prirolio.preview

import android.view.View
import app.util.CommonUtils
import callback.stub.EmptyCallback
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.dialog.PreviewDecorateDialog

class SvgaPreviewState(private val dialog: PreviewDecorateDialog): EmptyCallback() {

    // 切换 svga 预览与播放按钮的显示状态
    override fun onFinished() {
        // The !! throws if either view is absent from the dialog's layout.
        CommonUtils.hideView(dialog.requireView().findViewById<View>(R.id.svga_preview)!!)
        CommonUtils.showView(dialog.requireView().findViewById<View>(R.id.playSvga)!!)
    }
}

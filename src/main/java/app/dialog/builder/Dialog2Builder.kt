/*
 * Collects dialog fields as mutable properties, and build packs them into a Bundle set as the
 * arguments of a new LanLingNormalDialog2. The alias properties (title2, subContent, actionImage,
 * actionUrl, type, from) read and write the same backing fields, so either name has the same
 * effect. Defaults are empty strings, except renderType "scale", a null action URL, no close icon
 * and an empty payload list.
 */
package app.dialog.builder

import android.os.Bundle
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog2

class Dialog2Builder {
    var title = ""
    var secondTitle = ""
    var subtitle = ""
    var content = ""
    var actionButtonImage = ""
    var actionButtonUrl: String? = null
    var backgroundImage = ""
    var renderType = "scale"
    var dialogType = "" // 弹窗类型
    var fromSource = "" // 弹窗来源
    var needCloseIcon = false
    var listPayloads = arrayListOf<String>()

    // The names the common-dialog push sets the fields under.
    var title2: String get() = secondTitle; set(value) { secondTitle = value }
    var subContent: String get() = subtitle; set(value) { subtitle = value }
    var actionImage: String get() = actionButtonImage; set(value) { actionButtonImage = value }
    var actionUrl: String? get() = actionButtonUrl; set(value) { actionButtonUrl = value }
    var type: String get() = dialogType; set(value) { dialogType = value }
    var from: String get() = fromSource; set(value) { fromSource = value }


    /**
     * Each call returns a new dialog built from the current values, so the builder can be changed
     * and built again.
     */
    fun build(): LanLingNormalDialog2 {
        val bundle = Bundle()
        bundle.putString("key_dialog_title", title)
        bundle.putString("key_dialog_title2", secondTitle)
        bundle.putString("key_dialog_subtitle", subtitle)
        bundle.putString("key_dialog_content", content)
        bundle.putString("key_dialog_action_button_img", actionButtonImage)
        // actionButtonUrl may be null and is stored as a null string under its key.
        bundle.putString("key_dialog_action_button_url", actionButtonUrl)
        bundle.putString("key_dialog_background_img", backgroundImage)
        bundle.putString("key_dialog_render_type", renderType)
        bundle.putBoolean("key_dialog_need_close_icon", needCloseIcon)
        bundle.putStringArrayList("key_dialog_list_payloads", listPayloads)
        bundle.putString("key_dialog_type", dialogType)
        bundle.putString("key_dialog_from", fromSource)
        val dialog = LanLingNormalDialog2()
        dialog.arguments = bundle

        return dialog
    }
}

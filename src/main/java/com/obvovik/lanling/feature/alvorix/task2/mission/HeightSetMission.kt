/*
 * Prepares a height picker and writes the chosen key to the profile's height field.
 */
package com.obvovik.lanling.feature.alvorix.task2.mission

import android.content.Context
import androidx.annotation.Keep
import e.i0.d.j.k0.v.mission.data.MissionItemData
import app.picker.single.PickerSingleDialog
import com.obvovik.lanling.feature.profile.data.UserInfoEditProvider
import com.obvovik.lanling.feature.user.data.UserInfoData

@Keep
class HeightSetMission(context: Context, mission: MissionItemData) : BaseMission(context, mission) {

    /**
     * The picker is built in the constructor, so creating this mission through createMission
     * already prepares the dialog, even if action is never called.
     */
    private val sizePicker: PickerSingleDialog = PickerSingleDialog.create(context)

    init {
        sizePicker.picker.setData(UserInfoEditProvider.heightList)
        sizePicker.listener = PickerSingleDialog.PickerListener { model -> UserInfoData.setProfileField(Any(), "height", model.key) }
    }

    override fun action() {
        // The daily request is sent before the picker appears, regardless of whether a height is
        // then chosen.
        super.action()
        sizePicker.show()
    }


}

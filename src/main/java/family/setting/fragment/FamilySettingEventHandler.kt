/*
 * Relays FamilySettingEvent results from the settings requests back to the bound fragment on the
 * main thread, so its switches show the returned settings.
 */
package family.setting.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.action.FamilySettingEvent as SetFamilySettingEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class FamilySettingEventHandler(private val fragment: BaseFamilySettingFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetFamilySettingEvent) {
        fragment.onSettingEvent(event.familySetting)
    }
}

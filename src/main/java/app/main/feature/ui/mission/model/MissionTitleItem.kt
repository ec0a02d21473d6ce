/*
 * Header row holding only a title; view type 0.
 */
package app.main.feature.ui.mission.model

class MissionTitleItem(val title: String) : MissionItem() {
    override fun getViewType() = 0
}

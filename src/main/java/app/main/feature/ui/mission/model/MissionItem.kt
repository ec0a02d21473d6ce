/*
 * Common base type for mission list rows, both tasks and titles.
 */
package app.main.feature.ui.mission.model

abstract class MissionItem : app.list.ViewTypeItem

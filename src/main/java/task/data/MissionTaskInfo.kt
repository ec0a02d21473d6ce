package task.data

/** A task row of the mission list; the list is read as MissionTaskItem. */
typealias MissionTaskInfo = app.main.feature.ui.mission.model.MissionTaskItem

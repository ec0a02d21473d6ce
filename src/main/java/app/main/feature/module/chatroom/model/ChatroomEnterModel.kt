package app.main.feature.module.chatroom.model

/** What entering a chat room answers: the room, the user, the family, activities and the mute count-down. */
typealias ChatroomEnterModel = app.family.model.FamilyInfo

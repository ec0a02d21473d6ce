package app.family.action

// The family room user card builds its actions with the family mic action factory.
typealias FamilyUserActionBuilder = family.mic.action.FamilyMicActionFactory

package module.app.main.feature.personal.voice

/** A user's voice introduction. */
typealias VoiceModel = profile.info.VoiceInfo

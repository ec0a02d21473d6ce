package com.obvovik.lanling.feature.family.fragment.speaker

// The speaker dialog these click handlers serve is app.family.speaker.SpeakerDialogFragment.
typealias SpeakerBottomDialogFragment = app.family.speaker.SpeakerDialogFragment

package com.obvovik.lanling.feature.family.controller

import app.chat.remind.AudioRecordFragment2

fun FamilyViewController.initAudioRecord() {
    // Creates the fragment once; later calls keep the existing one and its sender.
    if (audioRecordFragment == null) {
        audioRecordFragment = AudioRecordFragment2()
        audioRecordFragment?.sender = chatSender.sender
    }
}

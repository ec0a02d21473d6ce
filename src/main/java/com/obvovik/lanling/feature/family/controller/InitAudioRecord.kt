/*
 * Lazily creates the audio record fragment and binds it to the controller's chat sender. Later
 * calls keep the existing fragment and do not rebind its sender.
 */
package com.obvovik.lanling.feature.family.controller

import app.chat.remind.ChatAudioRecordFragment

fun FamilyViewController.initAudioRecord() {
    if (audioRecordFragment == null) {
        audioRecordFragment = ChatAudioRecordFragment()
        audioRecordFragment?.sender = chatSender.sender
    }
}

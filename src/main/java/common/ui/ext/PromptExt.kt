package common.ui.ext

import app.chat.listener.StringPairListener

/** Sends a picked phrase as a text message, under the message builder's default scene. */
fun showPrompt(listener: StringPairListener, text: String) = listener.onStringPair(text, "manual_entry")

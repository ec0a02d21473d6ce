package com.obvovik.im.datamodel

/** A stored IM message, under the name the message-list mappers use. */
typealias AppMessage = app.input.state.ChatMessage

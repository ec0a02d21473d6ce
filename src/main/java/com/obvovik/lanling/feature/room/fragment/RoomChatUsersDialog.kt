package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.BaseFragment
import com.obvovik.lanling.feature.conversation.MainConversationMessageFragment
import com.weldeto.haitangjiaoyou.R

/**
 * The room's chat sheet: the user's conversation list, so chats go on without leaving the room.
 * Its arguments (key_page_from) are handed on to the list.
 */
class RoomChatUsersDialog : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.room_chat_users_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val list = MainConversationMessageFragment()
            list.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, list).commit()
        }
    }

    companion object {
        const val TAG = "RoomChatUsersDialog"
    }
}

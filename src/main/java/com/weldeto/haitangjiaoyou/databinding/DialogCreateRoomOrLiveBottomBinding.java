/*
 * Holds typed views of a bottom dialog: a LinearLayout root with a tvCancel text and a tvChatRoom
 * text. inflate builds the layout, attaches it only if asked, and hands it to bind. bind finds
 * both children by id and throws, naming the first absent one, if either is missing.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class DialogCreateRoomOrLiveBottomBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCancel;
    public final TextView tvChatRoom;

    public DialogCreateRoomOrLiveBottomBinding(LinearLayout rootView, TextView tvCancel, TextView tvChatRoom) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvChatRoom = tvChatRoom;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogCreateRoomOrLiveBottomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then adding the view by hand means the view
        // returned here is always the layout's own root, never the parent, so bind receives the
        // right view. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_create_room_or_live_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static DialogCreateRoomOrLiveBottomBinding bind(View rootView) {
        String missingId;
        // missingId is set before each search, so if only tv_chat_room is absent, tvCancel is
        // found first and the message ends in "tvChatRoom".
        missingId: {
            missingId = "tvCancel";
            TextView tvCancel = rootView.findViewById(R.id.tvCancel);
            if (tvCancel == null) {
                break missingId;
            }
            missingId = "tvChatRoom";
            TextView tvChatRoom = rootView.findViewById(R.id.tv_chat_room);
            if (tvChatRoom == null) {
                break missingId;
            }
            // A layout whose top element is not a LinearLayout fails here with ClassCastException
            // rather than the missing-id message.
            return new DialogCreateRoomOrLiveBottomBinding((LinearLayout) rootView, tvCancel, tvChatRoom);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the room_share_bottom_dialog layout: inflate builds the view tree, optionally attaches it,
 * then looks up five children by id and hands them to the constructor, which stores them in final
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FourTextBinding implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView chatRoom;
    public final android.widget.TextView friends;
    public final android.widget.TextView myFamily;
    public final android.widget.TextView footerText;
    public final View divider;

    /**
     * Arguments are stored under other names: titleText becomes chatRoom, subtitleText becomes
     * friends and valueText becomes myFamily, so callers must go by position, not by parameter
     * name.
     */
    public FourTextBinding(android.widget.FrameLayout rootLayout, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView valueText, android.widget.TextView footerText, View divider) {
        this.rootLayout = rootLayout;
        this.chatRoom = titleText;
        this.friends = subtitleText;
        this.myFamily = valueText;
        this.footerText = footerText;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static FourTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the root take LayoutParams from the parent without
        // being added; addView below does the attaching, so attachToParent true needs a non-null
        // parent or a NullPointerException follows.
        View root = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.room_share_bottom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FourTextBinding((android.widget.FrameLayout) root,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.chat_room),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.friends),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.my_family),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.footer_text),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.divider));
    }
}

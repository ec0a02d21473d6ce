/*
 * Holds the views of one layout in final fields: a LinearLayout root, an avatar, three icons, a
 * RecyclerView and a title. The constructor only stores what it is given; there is no inflate or
 * bind here, so the caller performs the view lookups.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AvatarRecyclerBinding implements ViewBinding {
    public final android.widget.LinearLayout rootLayout;
    public final com.facebook.drawee.view.SimpleDraweeView avatar;
    public final android.widget.ImageView iconOne;
    public final android.widget.ImageView iconTwo;
    public final android.widget.ImageView iconThree;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView titleText;

    /**
     * Arguments are stored by position, and iconOne, iconTwo and iconThree share the type
     * ImageView, so passing two of them in the wrong order compiles and binds the wrong icon to
     * each field.
     */
    public AvatarRecyclerBinding(android.widget.LinearLayout rootLayout, com.facebook.drawee.view.SimpleDraweeView avatar, android.widget.ImageView iconOne, android.widget.ImageView iconTwo, android.widget.ImageView iconThree, androidx.recyclerview.widget.RecyclerView list, android.widget.TextView titleText) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.list = list;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}

/*
 * Holds the views of a layout rooted in a RelativeLayout that contains a ViewPagerCompat. The
 * class only stores the references its constructor is given and checks none of them.
 */
package app.core.ui.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.obvovik.base.view.ViewPagerCompat;

public final class ChatMediaEmojiLayoutBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ViewPagerCompat chatEmojiViewPager;
    public final RelativeLayout chatMediaEmojiLayout;

    public ChatMediaEmojiLayoutBinding(RelativeLayout rootView, ViewPagerCompat chatEmojiViewPager, RelativeLayout chatMediaEmojiLayout) {
        this.rootView = rootView;
        this.chatEmojiViewPager = chatEmojiViewPager;
        this.chatMediaEmojiLayout = chatMediaEmojiLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}

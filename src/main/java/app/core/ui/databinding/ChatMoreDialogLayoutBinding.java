/*
 * Keeps references to a FlexboxLayout root, a second FlexboxLayout field and a TextView, exactly
 * as passed to the constructor. getRoot returns rootView typed as FlexboxLayout, so callers need
 * no cast.
 */
package app.core.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class ChatMoreDialogLayoutBinding implements ViewBinding {
    public final FlexboxLayout rootView;
    public final FlexboxLayout chatMoreDialogLayout;
    public final TextView toast;

    public ChatMoreDialogLayoutBinding(FlexboxLayout rootView, FlexboxLayout chatMoreDialogLayout, TextView toast) {
        this.rootView = rootView;
        this.chatMoreDialogLayout = chatMoreDialogLayout;
        this.toast = toast;
    }

    @Override
    public FlexboxLayout getRoot() {
        return rootView;
    }
}

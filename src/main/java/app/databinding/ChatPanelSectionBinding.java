package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The section part of the chat panel (ChatPanelBinding.panelSection); its root is the section view.
 */
public final class ChatPanelSectionBinding implements ViewBinding {

    private final View rootView;

    public ChatPanelSectionBinding(View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}

/*
 * Binds the button_text layout: inflate builds the view tree and looks up each child by id, and
 * the constructor stores the results in final fields. getStatusImage exposes the icon view under a
 * second name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ButtonTextBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.facebook.drawee.view.SimpleDraweeView avatar;
    public final android.widget.Button button;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView valueText;
    public final android.widget.ImageView icon;

    public ButtonTextBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.facebook.drawee.view.SimpleDraweeView avatar, android.widget.Button button, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView valueText, android.widget.ImageView icon) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.button = button;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.icon = icon;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** The result page's status badge, drawn by the icon view. */
    public android.widget.ImageView getStatusImage() {
        return icon;
    }

    public static ButtonTextBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from its XML, so code that later adds
        // it to a container must supply them.
        View root = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.button_text, null, false);
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; the
        // lookups are not checked, so an id absent from the layout leaves its field null.
        return new ButtonTextBinding((androidx.constraintlayout.widget.ConstraintLayout) root,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatar), root.findViewById(com.weldeto.haitangjiaoyou.R.id.button),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.title_text), root.findViewById(com.weldeto.haitangjiaoyou.R.id.subtitle_text),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.value_text), root.findViewById(com.weldeto.haitangjiaoyou.R.id.icon));
    }
}

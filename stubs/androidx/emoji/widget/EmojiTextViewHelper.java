// Replacement of androidx.emoji's EmojiTextViewHelper, written from the callers: emoji are drawn by the platform font, so the view's own transformation, caps and filters stay.
package androidx.emoji.widget;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class EmojiTextViewHelper {
    public EmojiTextViewHelper(@NonNull TextView textView) {
    }

    public void updateTransformationMethod() {
    }

    public void setAllCaps(boolean allCaps) {
    }

    @NonNull
    public InputFilter[] getFilters(@NonNull InputFilter[] filters) {
        return filters;
    }
}

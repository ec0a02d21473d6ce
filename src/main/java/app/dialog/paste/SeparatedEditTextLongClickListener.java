/*
 * Forwards each long click to SeparatedEditText.handleLongClick with the stored edit text and the
 * clicked view, and always reports the click as consumed.
 */
package app.dialog.paste;

import android.view.View;

import com.obvovik.lanling.view.verficypassword.SeparatedEditText;

public final class SeparatedEditTextLongClickListener implements View.OnLongClickListener {
    private final SeparatedEditText editText;

    public SeparatedEditTextLongClickListener(SeparatedEditText separatedEditText) {

        this.editText = separatedEditText;
    }

    @Override
    public final boolean onLongClick(View view) {
        SeparatedEditText.handleLongClick(this.editText, view);
        return true;
    }
}

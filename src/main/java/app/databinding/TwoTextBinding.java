/*
 * Wraps a layout whose root is itself a TextView, plus one more TextView, with getRoot returning
 * the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
  public final TextView root;

  public final TextView firstText;

  public TwoTextBinding(TextView root, TextView firstText) {
    this.root = root;
    this.firstText = firstText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

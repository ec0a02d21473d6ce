package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SwitchSettingBinding implements androidx.viewbinding.ViewBinding {
  public final LinearLayout rootView;

  public final SwitchCompat toggleSwitch;

  public final ConstraintLayout container;

  public final SwitchCompat secondToggle;

  public final TextView labelText;

  /**
   * labelText comes first here although it is declared last. toggleSwitch and secondToggle are
   * both SwitchCompat, so swapping them still compiles.
   */
  public SwitchSettingBinding(LinearLayout rootView, TextView labelText,
      SwitchCompat toggleSwitch, ConstraintLayout container, SwitchCompat secondToggle) {
    this.rootView = rootView;
    this.toggleSwitch = toggleSwitch;
    this.container = container;
    this.secondToggle = secondToggle;
    this.labelText = labelText;
  }

  /**
   * Returns the LinearLayout root.
   */
  @Override
  public View getRoot() {
    return rootView;
  }
}

/*
 * View binding for a settings sheet under a LinearLayout root: two SwitchCompat toggles, a
 * ConstraintLayout section and a text.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SwitchSettingBinding implements androidx.viewbinding.ViewBinding {
  public final LinearLayout rootView;

  public final SwitchCompat freeModeSwitch;

  public final ConstraintLayout roomAdmin;

  public final SwitchCompat voiceStatusSwitch;

  public final TextView cancel;

  /**
   * Field names differ from parameter names: labelText goes to cancel, toggleSwitch to
   * freeModeSwitch, container to roomAdmin and secondToggle to voiceStatusSwitch.
   */
  public SwitchSettingBinding(LinearLayout rootView, TextView labelText,
      SwitchCompat toggleSwitch, ConstraintLayout container, SwitchCompat secondToggle) {
    this.rootView = rootView;
    this.freeModeSwitch = toggleSwitch;
    this.roomAdmin = container;
    this.voiceStatusSwitch = secondToggle;
    this.cancel = labelText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

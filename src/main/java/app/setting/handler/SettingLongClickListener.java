/*
 * Long-click listener that forwards the view to SettingActivity.handleLongClick with the captured
 * activity and returns true, consuming the long click.
 */
package app.setting.handler;

import android.view.View;

import com.obvovik.lanling.feature.setting.activity.SettingActivity;

public final class SettingLongClickListener implements View.OnLongClickListener {
    private final SettingActivity activity;

    public SettingLongClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        SettingActivity.handleLongClick(activity, v);
        return true;
    }
}

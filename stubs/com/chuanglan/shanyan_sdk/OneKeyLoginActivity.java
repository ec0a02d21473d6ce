// Stand-in for the carrier one-key login service: its login page (the app's custom views, the privacy box, the login button).
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Unlike the carrier SDK's page, this one shows no masked phone number, logo or slogan, only the
 * custom views, the privacy box and the login button.
 */
public class OneKeyLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        for (View view : manager.uiConfig().customViews) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)); // the box and the button keep their room
        }
        CheckBox privacy = new CheckBox(this);
        privacy.setId(android.R.id.checkbox);
        privacy.setChecked(manager.uiConfig().privacyState);
        privacy.setOnCheckedChangeListener((box, checked) -> manager.onAction(2, checked ? 1 : 0));
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setOnClickListener(v -> {
            manager.onAction(3, privacy.isChecked() ? 1 : 0);
            if (privacy.isChecked()) manager.login();
            else if (!manager.uiConfig().privacyCustomToastHidden)
                Toast.makeText(this, manager.uiConfig().privacyCustomToastText, Toast.LENGTH_SHORT).show();
        });
        page.addView(privacy);
        page.addView(login);
        setContentView(page);
    }
}

// Stand-in for FaceUnity's beauty control panel: holds the module manager and a navigation bar; no beauty effects are rendered here.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class FaceUnityView extends FrameLayout {
    private final LinearLayout checkGroupNavBar;
    private Object moduleManager;

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkGroupNavBar = new LinearLayout(context);
        addView(checkGroupNavBar);
    }

    public void setModuleManager(Object moduleManager) {
        this.moduleManager = moduleManager;
    }

    public View getCheckGroupNavBar() {
        return checkGroupNavBar;
    }

    /** Shows the beauty controls. */
    public void showBeautyControl() {
        setVisibility(VISIBLE);
        checkGroupNavBar.setVisibility(VISIBLE);
    }
}

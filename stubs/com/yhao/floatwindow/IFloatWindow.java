// Replacement of the FloatWindow helper (known in the code only by minified names), written from the callers: one floating window.
package com.yhao.floatwindow;

public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();
}

// Replacement of the FloatWindow helper (known in the code only by minified names), written from the callers: the answer to the overlay permission check.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}

// Stand-in for the carrier one-key login service: the user's actions on the login page (type, code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}

// Replacement of the FloatWindow helper (known in the code only by minified names), written from the callers: how the window may be moved.
package com.yhao.floatwindow;

public class MoveType {
    public static final int fixed = 0;
    public static final int inactive = 1;
    public static final int active = 2;
    public static final int slide = 3;
    public static final int back = 4;
}

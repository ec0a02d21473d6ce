// Stand-in for the device advertising-id (OAID) helper: this host has no such service, so init(context) starts nothing.
package e.r.c.a;

import android.content.Context;

public class OaidHelper {
    public static void init(Context context) {
    }
}

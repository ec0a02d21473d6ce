// Stand-in for the device advertising-id (OAID) helper (minified): this host has no such service, so a(context) starts nothing.
package e.r.c.a;

import android.content.Context;

public class b {
    public static void a(Context context) {
    }
}

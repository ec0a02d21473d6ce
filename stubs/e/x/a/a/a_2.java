// Stand-in for the APK channel-packaging reader: this host installs no packaged APK, so no channel is found.
package e.x.a.a;

import android.content.Context;

public class a_2 {
    /** The channel name packed into the installed APK, or null when there is none. */
    public static String a(Context context) {
        return null;
    }
}

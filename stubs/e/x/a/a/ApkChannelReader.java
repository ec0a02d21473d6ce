// Stand-in for the APK channel-packaging reader: this host installs no packaged APK; the channel packed into it is a setting of the run (-Dapk.channel=<name>), none when unset.
package e.x.a.a;

import android.content.Context;

public class ApkChannelReader {
    /** The channel name packed into the installed APK, or null when there is none. */
    public static String getChannel(Context context) {
        return System.getProperty("apk.channel");
    }
}

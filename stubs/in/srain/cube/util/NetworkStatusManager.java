// Replacement of the cube library's API (in.srain.cube), written from the app's callers (which use its short member names): network state and change listeners.
package in.srain.cube.util;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusManager {

    /** Told of each connectivity change. */
    public interface OnNetworkChangeListener {
        void onNetworkChange(Intent intent);
    }

    /** The instance, bound to the running application. */
    public static final NetworkStatusManager INSTANCE = new NetworkStatusManager(ActivityThread.currentApplication());

    private final Context mContext;
    private final CopyOnWriteArrayList<OnNetworkChangeListener> mListeners = new CopyOnWriteArrayList<>();

    private NetworkStatusManager(Context context) {
        mContext = context;
        if (context != null) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    for (OnNetworkChangeListener listener : mListeners) {
                        listener.onNetworkChange(intent);
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** The active network, or null. */
    public NetworkInfo getActiveNetworkInfo() {
        if (mContext == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether the active network is wifi. */
    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void addOnNetworkChangeListener(OnNetworkChangeListener listener) {
        mListeners.add(listener);
    }
}

/*
 * Returns the app's PushAgent, taken from the shared push adapter instance.
 */
package app.push;

import com.obvovik.lanling.base.push.getui.GeTuiPushAgent;

import core.push.PushAgent;

public class PushAgentProvider {
    public static synchronized PushAgent getPushAgent() {
        return GeTuiPushAgent.getInstance();
    }
}

package e.t.a.a;

import app.base.push.event.ServerEventDispatcher;
import core.push.PushAgent;
import in.srain.cube.request.JsonData;

/**
 * The push agent's listener: each delivered payload's event list goes to the server event
 * dispatcher.
 */
public class ServerEventPushListener implements PushAgent.PushEventListener {
    private static final ServerEventPushListener INSTANCE = new ServerEventPushListener();

    public static ServerEventPushListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceive(String payload) {
        JsonData push = JsonData.create(payload);
        ServerEventDispatcher.INSTANCE.dispatch(push.optJson("data").optJson("eventList"));
    }
}

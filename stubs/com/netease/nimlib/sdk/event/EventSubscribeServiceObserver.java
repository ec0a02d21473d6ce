// Stand-in for the NetEase NIM service: observers of subscribed events.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.List;

public class EventSubscribeServiceObserver {
    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        NimStandIn.eventChanged.register(observer, register);
    }
}

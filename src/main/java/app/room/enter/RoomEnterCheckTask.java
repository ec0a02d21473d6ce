/*
 * Runnable that keeps the activity, room event, request tag, cache flag, source and token, and
 * passes them in that order to InRoomCheckHandler.Companion.navigateToRoom when run, so the
 * navigation can be deferred to whatever executes it.
 */
package app.room.enter;

import android.app.Activity;

import com.obvovik.lanling.event.room.GetInRoomCheckEvent;
import com.obvovik.lanling.feature.room.data.InRoomCheckHandler;

public final class RoomEnterCheckTask implements Runnable {
    private final Activity activity;
    private final GetInRoomCheckEvent roomEvent;
    private final String requestTag;
    private final boolean fromCache;
    private final String source;
    private final String token;

    public RoomEnterCheckTask(Activity activity,
                              GetInRoomCheckEvent roomEvent,
                              String requestTag,
                              boolean fromCache,
                              String source,
                              String token) {
        this.activity = activity;
        this.roomEvent = roomEvent;
        this.requestTag = requestTag;
        this.fromCache = fromCache;
        this.source = source;
        this.token = token;
    }

    @Override
    public final void run() {
        InRoomCheckHandler.Companion.navigateToRoom(activity, roomEvent, requestTag, fromCache, source, token);
    }
}

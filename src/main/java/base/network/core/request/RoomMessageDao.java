package base.network.core.request;

import org.json.JSONObject;

/**
 * Receives the log record of each finished API call.
 */
public interface RoomMessageDao {

    void handle(JSONObject log);
}

package app.input.state;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.obvovik.base.model.User;
import in.srain.cube.request.JsonData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The content of one chat message: its type, text and media, and one map of its fields: those put
 * while sending and the attributes that change after (read, played, new-tip ...), which the
 * message's rows read. Kept as JSON in the database.
 */
public class MessagePayload {
    public static final Action EMPTY = new Action(null);

    public int type;
    public String text;
    public String summary;
    public String url = "";
    public int size;
    public String extraText;
    public int extraType;
    public String extraData;
    public boolean mentionAll;
    public Set<String> mentionUids = Collections.emptySet();
    public boolean notification;
    public String notificationText;
    public final JsonData extras = JsonData.newMap();
    public final JsonData attrs = extras;

    public MessagePayload(int type) {
        this.type = type;
    }

    /** Reads back what {@link #toStoredJson()} wrote. */
    public static MessagePayload fromJson(JsonData json) {
        MessagePayload p = new MessagePayload(json.optInt("type"));
        p.text = json.has("text") ? json.optString("text") : null;
        p.summary = json.has("summary") ? json.optString("summary") : null;
        p.url = json.optString("url");
        p.size = json.optInt("size");
        p.extraText = json.optString("extraText");
        p.extraType = json.optInt("extraType");
        p.extraData = json.optString("extraData");
        p.notification = json.optBoolean("notification");
        p.notificationText = json.optString("notificationText");
        copy(json.optJson("extra"), p.extras);
        copy(json.optJson("attrs"), p.attrs);
        return p;
    }

    private static void copy(JsonData from, JsonData to) {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            to.put(k, from.opt(k));
        }
    }

    /** The message's fields as one map: the values put while sending, overlaid by the server's attributes. */
    public JsonData toJson() {
        JsonData json = JsonData.create(extras.toString());
        copy(attrs, json);
        return json;
    }

    /** The whole payload, as kept in the database. */
    public JsonData toStoredJson() {
        JsonData json = JsonData.newMap();
        json.put("type", type);
        json.put("text", text);
        json.put("summary", summary);
        json.put("url", url);
        json.put("size", size);
        json.put("extraText", extraText);
        json.put("extraType", extraType);
        json.put("extraData", extraData);
        json.put("notification", notification);
        json.put("notificationText", notificationText);
        json.put("extra", extras.getRawData());
        json.put("attrs", attrs.getRawData());
        return json;
    }

    public JsonData json() {
        return extras;
    }

    /** The payload's JSON document carried as its text (e.g. a tacit question and its answers). */
    public String getJson() {
        return text;
    }

    public void setJson(String json) {
        text = json;
    }

    /** What goes out to the IM service: the payload, its fields once (under "extra"). */
    public JsonData toAttachmentJson() {
        JsonData json = toStoredJson();
        json.put("attrs", JsonData.newMap().getRawData());
        return json;
    }

    public String getContent() {
        return text;
    }

    public void setContent(String content) {
        this.text = content;
    }

    public String getExtra() {
        return extraData;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void put(String key, Object value) {
        putExtra(key, value);
    }

    /** A message field: the server's attribute, else the value put while sending. */
    public String optString(String key) {
        return attrs.has(key) ? attrs.optString(key) : extras.optString(key);
    }

    /** A string attribute the message's item reads (e.g. textColor of a colored text line). */
    public void setStringParam(String key, String value) {
        putAttribute(key, value);
    }

    public String getData() {
        return extraData;
    }

    public void setData(String data) {
        extraData = data;
    }

    public void putAttribute(String key, Object value) {
        attrs.put(key, value);
    }

    public void putAttr(String key, Object value) {
        putAttribute(key, value);
    }

    public JsonData getAttributes() {
        return attrs;
    }

    public JsonData getAttrsCopy() {
        return JsonData.create(attrs.toString());
    }

    public JsonData attrsCopy() {
        return getAttrsCopy();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalFilePath(String path) {
        extras.put("local_path", path);
    }

    public String getLocalFilePath() {
        String local = extras.optString("local_path");
        return local.isEmpty() ? null : local;
    }

    public String getLocalPathOrUrlForMedia() {
        String local = extras.optString("local_path");
        return local.isEmpty() ? (url == null ? "" : url) : local;
    }

    // The fields of an image-text card message, from its attributes.

    public String getTitle() {
        return attrs.optString("title");
    }

    public String getRoute() {
        return attrs.optString("route");
    }

    public String getImageUrl() {
        return attrs.optString("imageUrl");
    }

    public String getLink() {
        return attrs.optString("link");
    }

    public String localPathOrUrlForMedia() {
        return getLocalPathOrUrlForMedia();
    }

    /** The media this message carries: its local file while it has one, else its url. */
    public String getMediaId() {
        return getLocalPathOrUrlForMedia();
    }

    public int getDuration() {
        return extras.optInt("duration");
    }

    public void setDuration(long duration) {
        extras.put("duration", duration);
    }

    public void setUsers(Set<User> users) {
        Set<String> uids = new HashSet<>();
        if (users != null) for (User u : users) uids.add(u.getUid());
        mentionUids = uids;
    }

    public void setIsPrivateRoom(boolean isPrivate) {
        extras.put("is_private_room", isPrivate);
    }

    public void setFriendsOrLiveRoom(boolean friendsOrLiveRoom) {
        extras.put("friends_or_live_room", friendsOrLiveRoom);
    }

    public boolean isFriendsOrLiveRoom() {
        return extras.optBoolean("friends_or_live_room");
    }

    public ActionWrapper getActionWrapper() {
        String action = attrs.optString("action");
        return new ActionWrapper(action.isEmpty() ? EMPTY : new Action(action));
    }

    public static class ActionWrapper {
        public final Action action;

        public ActionWrapper(Action action) {
            this.action = action;
        }
    }

    /** A tap on a message; the app installs the handler. */
    public static class Action {
        public static Function1<Action, Unit> handler;

        public final String value;

        public Action(String value) {
            this.value = value;
        }

        public void execute() {
            if (handler != null) handler.invoke(this);
        }
    }

    /** Whether a received message is shown; the app installs the checker. */
    public static class Visibility {
        public static Function1<MessagePayload, Boolean> checker;
    }
}

package app.input.state.relation;

/**
 * The key unread counts are kept under: a target id (family id, peer uid, room id) and its kind.
 */
public class UnreadCountKey extends VendorSessionKey {
    public UnreadCountKey(String targetId, String conversationType) {
        super(targetId, null, conversationType);
    }

    public static UnreadCountKey create(String targetId, String conversationType) {
        return new UnreadCountKey(targetId, conversationType);
    }

    public static UnreadCountKey from(String targetId, String conversationType) {
        return create(targetId, conversationType);
    }
}

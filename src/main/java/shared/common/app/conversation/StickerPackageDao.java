package shared.common.app.conversation;

/**
 * DAO of the sticker_package table (no queries are made through it).
 */
public abstract class StickerPackageDao {
}

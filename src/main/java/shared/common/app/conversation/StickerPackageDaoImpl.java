/*
 * A concrete sticker-package DAO. It keeps the RoomDatabase handed to its constructor.
 */
package shared.common.app.conversation;

import androidx.room.RoomDatabase;

public final class StickerPackageDaoImpl extends StickerPackageDao {
    private final RoomDatabase database;

    public StickerPackageDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}

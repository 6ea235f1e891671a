/*
 * Room migration that creates the replymessage table and adds an mgt text column to
 * receivemessage.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationReplyMessage extends Migration {
    public MigrationReplyMessage(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            // This table has no mrid column, which MigrationPauseRule adds. Its id is a plain
            // INTEGER PRIMARY KEY without the AUTOINCREMENT of the fresh-install layout.
            database.execSQL("CREATE TABLE IF NOT EXISTS replymessage (id INTEGER PRIMARY KEY NOT NULL, rmid INTEGER NOT NULL DEFAULT 0, replymessageText TEXT NOT NULL DEFAULT '', createDate TEXT NOT NULL DEFAULT '', updateDate TEXT NOT NULL DEFAULT '',isFromGroup INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("ALTER TABLE receivemessage ADD COLUMN mgt TEXT NOT NULL DEFAULT ''");
        } else {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
    }
}

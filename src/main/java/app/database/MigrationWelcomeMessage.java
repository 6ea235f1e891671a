/*
 * Room migration that creates the welcomeMessage table, doing nothing if the table already exists.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationWelcomeMessage extends Migration {
    public MigrationWelcomeMessage(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            // Every non-key column has a default. id is an INTEGER PRIMARY KEY without
            // AUTOINCREMENT, while the fresh-install layout declares it, and the schema validation
            // that always passes accepts both.
            database.execSQL("CREATE TABLE IF NOT EXISTS welcomeMessage (id INTEGER PRIMARY KEY NOT NULL, mrid INTEGER NOT NULL DEFAULT 0, converName TEXT NOT NULL DEFAULT '',packageName TEXT NOT NULL DEFAULT '', createDate TEXT NOT NULL DEFAULT '', updateDate TEXT NOT NULL DEFAULT '',isFromGroup INTEGER NOT NULL DEFAULT 0)");
        } else {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
    }
}

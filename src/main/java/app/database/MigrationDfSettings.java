/*
 * Room migration that adds four replyrule columns: a text pattern list, an integer enable flag and
 * two text settings, filled in for existing rows from their defaults.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationDfSettings extends Migration {
    public MigrationDfSettings(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            // SQLite requires a default when ALTER TABLE adds a NOT NULL column; existing rows
            // take '' or 0 from it, so the constraint holds.
            database.execSQL("ALTER TABLE replyrule ADD COLUMN receivedMessagePatterns TEXT NOT NULL DEFAULT ''");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN isDfEnable INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN dfLanguage TEXT NOT NULL DEFAULT ''");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN dfCredential TEXT NOT NULL DEFAULT ''");
            return;
        }
        Intrinsics.checkNotNullParameter(null, "database");
        throw null;
    }
}

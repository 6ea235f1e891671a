/*
 * Room migration that adds four columns to replyrule: an integer flag and three text settings for
 * a web server URL and one header key and value.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationWebServer extends Migration {
    public MigrationWebServer(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            // Existing rules start with the flag at 0 and empty strings, so old rows satisfy the
            // NOT NULL constraints.
            database.execSQL("ALTER TABLE replyrule ADD COLUMN isWebServerEnable INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN webServerUrl TEXT NOT NULL DEFAULT ''");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN webServerHeaderKey TEXT NOT NULL DEFAULT ''");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN webServerHeaderValue TEXT NOT NULL DEFAULT ''");
            return;
        }
        Intrinsics.checkNotNullParameter(null, "database");
        throw null;
    }
}

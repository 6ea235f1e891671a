/*
 * Room migration between the versions given to its constructor that adds an integer textStyle
 * column to replyrule.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationAddTextStyle extends Migration {
    public MigrationAddTextStyle(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            database.execSQL("ALTER TABLE replyrule ADD COLUMN textStyle INTEGER NOT NULL DEFAULT -1");
            // Sets every existing row to -1, the same value the column default already gives them.
            database.execSQL("UPDATE replyrule SET textStyle = -1");
            return;
        }
        Intrinsics.checkNotNullParameter(null, "database");
        throw null;
    }
}

/*
 * Room migration that adds pauseRuleType and pauseRuleTime to replyrule and an mrid column to
 * replymessage.
 */
package app.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationPauseRule extends Migration {
    public MigrationPauseRule(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        if (database != null) {
            // Existing rules take pauseRuleType 2 and pauseRuleTime 0 from the defaults, and
            // existing reply messages get mrid 0. The replymessage ALTER needs that table to
            // exist, as MigrationReplyMessage creates it.
            database.execSQL("ALTER TABLE replyrule ADD COLUMN pauseRuleType INTEGER NOT NULL DEFAULT 2");
            database.execSQL("ALTER TABLE replyrule ADD COLUMN pauseRuleTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE replymessage ADD COLUMN mrid INTEGER NOT NULL DEFAULT 0");
        } else {
            Intrinsics.checkNotNullParameter(null, "database");
            throw null;
        }
    }
}
